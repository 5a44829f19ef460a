/*
 * Checks the ringtone screen, opened from the select screen's ringtone icon. Two copies of the
 * fixture are written into the ringtone folder before each test and removed after. Rows are found
 * by file path because the folder may hold other files. The tests cover playback with wrap-around,
 * deletion by long press through the confirm dialog, and the setting dialog writing system sound
 * settings through a MediaStore entry.
 */
package com.example.musicmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.example.musicmake.been.MusicBeen;
import com.example.musicmake.util.MusicUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ringtone list plays, deletes and sets ringtone files in /sdcard/media/audio/ringtones.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRingtonActivityTest
{
	private File	ringA	= new File(TestApp.RINGTONES, "rington-test-a.mp3");
	private File	ringB	= new File(TestApp.RINGTONES, "rington-test-b.mp3");

	@Before
	public void putRingtones() throws Exception
	{
		// mkdirs creates the whole path when the folder is missing and changes nothing when it
		// exists.
		new File(TestApp.RINGTONES).mkdirs();
		Files.write(ringA.toPath(), TestApp.fixture());
		Files.write(ringB.toPath(), TestApp.fixture());
	}

	@After
	public void removeRingtones()
	{
		ringA.delete();
		ringB.delete();
	}

	private MusicRingtonActivity open()
	{
		MusicSelectActivity select = TestApp.start();
		select.findViewById(R.id.select_music_iv).performClick();
		return (MusicRingtonActivity) TestApp.next(select);
	}

	/**
	 * Linear search by url; it returns -1 when no row has the file, which the delete test checks
	 * for.
	 */
	private int position(ListView list, File file)
	{
		for (int i = 0; i < list.getCount(); i++)
		{
			if (((MusicBeen) list.getAdapter().getItem(i)).getUrl().equals(file.getPath()))
			{
				return i;
			}
		}
		return -1;
	}

	@Test
	public void listPlaysAndReturnStops()
	{
		MusicRingtonActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.rington_music_list);
		activity.findViewById(R.id.rington_next_iv).performClick();
		assertEquals("请先选择歌曲", TestApp.toast());
		int a = position(list, ringA);
		// The row shows the file name and 未知 for the artist.
		assertEquals("rington-test-a.mp3 - 未知", TestApp.row(list, a));
		list.performItemClick(null, a, a);
		TestApp.assertPlaying(ringA.getPath());
		assertEquals("rington-test-a.mp3", TestApp.text(activity, R.id.rington_music_name));
		// Next from a must play b, so the test expects b right after a in the list.
		activity.findViewById(R.id.rington_next_iv).performClick();
		TestApp.assertPlaying(ringB.getPath());
		// From the last row, next wraps to row 0, and previous from row 0 wraps back to the last
		// row.
		int last = list.getCount() - 1;
		list.performItemClick(null, last, last);
		activity.findViewById(R.id.rington_next_iv).performClick();
		TestApp.assertPlaying(((MusicBeen) list.getAdapter().getItem(0)).getUrl());
		activity.findViewById(R.id.rington_befor_iv).performClick();
		TestApp.assertPlaying(((MusicBeen) list.getAdapter().getItem(last)).getUrl());
		activity.findViewById(R.id.rington_return).performClick();
		assertFalse(MusicUtil.mediaPlayer.isPlaying());
		assertTrue(activity.isFinishing());
		list.performItemClick(null, a, a);
		activity.onBackPressed();
		assertFalse(MusicUtil.mediaPlayer.isPlaying());
	}

	//a finger held on a row past the long-press time, then lifted
	private void longPress(ListView list, int position)
	{
		// The child index is the position minus the first visible one, so the row must be on
		// screen. The touch lands 1 px inside its left edge at mid height.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling past the long-press and tap timeouts, plus 100 ms, lets the pending long-press
		// callback fire before the finger is lifted.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100, TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void longPressDeletesTheFileAndItsRow()
	{
		MusicRingtonActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.rington_music_list);
		int count = list.getCount();
		longPress(list, position(list, ringA));
		assertFalse(MusicUtil.mediaPlayer.isPlaying());
		// Declining keeps the file on disk.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_no).performClick();
		assertTrue(ringA.exists());
		// The second attempt calls the long-click listener directly instead of sending touches.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, ringA), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
		assertFalse(ringA.exists());
		assertEquals(count - 1, list.getCount());
		assertEquals(-1, position(list, ringA));
	}

	@Test
	public void settingMakesTheFileTheTickedDefaults() throws Exception
	{
		MusicRingtonActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.rington_music_list);
		int b = position(list, ringB);
		list.getAdapter().getView(b, null, list).findViewById(R.id.rington_setting_iv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Saving with no box ticked is refused with a toast.
		dialog.findViewById(R.id.set_save_yes).performClick();
		assertEquals("对不起请先选择要设置项", TestApp.toast());
		// Each tap toggles a box: phone and ring end ticked, while msg is ticked and then
		// unticked.
		dialog.findViewById(R.id.phone_iv).performClick();
		dialog.findViewById(R.id.msg_iv).performClick();
		dialog.findViewById(R.id.msg_iv).performClick();
		dialog.findViewById(R.id.ring_iv).performClick();
		dialog.findViewById(R.id.set_save_yes).performClick();
		assertFalse(dialog.isShowing());

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Both ticked settings must point at the same URI, and the notification sound, left
		// unticked, stays unset.
		String ringtone = Settings.System.getString(resolver, Settings.System.RINGTONE);
		assertEquals(ringtone, Settings.System.getString(resolver, Settings.System.ALARM_ALERT));
		assertNull(Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND));
		// That URI must be a MediaStore row named after ringB whose content is as long as the file
		// itself.
		Uri uri = Uri.parse(ringtone);
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Audio.Media.DISPLAY_NAME }, null, null, null))
		{
			assertTrue(cursor.moveToFirst());
			assertEquals(ringB.getName(), cursor.getString(0));
		}
		assertEquals(ringB.length(), resolver.openInputStream(uri).readAllBytes().length);
	}
}
