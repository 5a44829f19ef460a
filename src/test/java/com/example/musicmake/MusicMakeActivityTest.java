/*
 * Drives the cutter as a user would. open() adds one MediaStore song, starts the app and taps the
 * cut icon on its row. Each test then clicks the step, play, save, help and cancel buttons and
 * checks the shown times, the shared player, the saved file and the toasts. The fixture is about 6
 * s long, so the expected times follow from whole-second steps off that length.
 */
package com.example.musicmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.musicmake.been.MusicBeen;
import com.example.musicmake.util.Mp3FrameReader;
import com.example.musicmake.util.MusicUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cutter, opened from a song row, plays and saves a part of the song as a ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicMakeActivityTest
{
	/**
	 * Saved into the same ringtone folder the app writes to, and deleted after every test.
	 */
	private File	saved	= new File(TestApp.RINGTONES, "make-test.mp3");

	@After
	public void removeSaved()
	{
		saved.delete();
	}

	private MusicMakeActivity open() throws Exception
	{
		String path = TestApp.addSong("Summertime", "Ella Fitzgerald");
		MusicSelectActivity select = TestApp.start();
		ListView list = (ListView) select.findViewById(R.id.select_music_list);
		// getView builds a fresh row, so the click reaches the cut icon's listener without the row
		// being on screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.select_cutting_iv).performClick();
		MusicMakeActivity activity = (MusicMakeActivity) TestApp.next(select);
		assertEquals(path, activity.getIntent().getStringExtra("url"));
		return activity;
	}

	private void click(Activity activity, int id, int times)
	{
		for (int i = 0; i < times; i++)
		{
			activity.findViewById(id).performClick();
		}
	}

	@Test
	public void cutPartIsSavedAsRingtone() throws Exception
	{
		MusicMakeActivity activity = open();
		assertEquals("Summertime", TestApp.text(activity, R.id.make_song_name));
		assertEquals("Ella Fitzgerald", TestApp.text(activity, R.id.make_artist_name));
		assertEquals("00:06", TestApp.text(activity, R.id.end_time_tv));
		// Three end steps down and one start step up leave the part from 1 s to about 3 s.
		click(activity, R.id.end_del, 3);
		click(activity, R.id.start_add, 1);
		assertEquals("00:01", TestApp.text(activity, R.id.start_time_tv));
		assertEquals("00:03", TestApp.text(activity, R.id.end_time_tv));

		click(activity, R.id.make_save, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.save_name);
		assertEquals("Summertime-铃声", name.getText().toString());
		// An empty name is refused with a toast and the dialog stays open, so the same field can
		// be filled again.
		name.setText("");
		dialog.findViewById(R.id.save_yes).performClick();
		assertEquals("对不起请先输入名称", TestApp.toast());
		name.setText("make-test");
		dialog.findViewById(R.id.save_yes).performClick();
		// The save runs in the handler's case 0, so the looper must run before the toast appears.
		ShadowLooper.idleMainLooper();
		assertEquals("保存成功", TestApp.toast());
		// The expected length drops 1 s at the front and 3 s at the back, e.g. 6.01 - 4 = 2.01 s.
		// The tolerance is one MPEG1 frame, 1152 samples at 44.1 kHz, about 26 ms.
		double part = new Mp3FrameReader(new File(activity.getIntent().getStringExtra("url"))).getSeconds() - 4;
		double seconds = new Mp3FrameReader(saved).getSeconds();
		assertTrue(seconds + " s", part > 2 && Math.abs(seconds - part) < 1152 / 44100.0);
		boolean listed = false;
		for (MusicBeen been : new MusicUtil(activity).getAllRington(TestApp.RINGTONES))
		{
			listed |= been.getUrl().equals(saved.getPath());
		}
		assertTrue(listed);
		click(activity, R.id.make_cansle_iv, 1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startAndEndStayInTheSongAndInOrder() throws Exception
	{
		MusicMakeActivity activity = open();
		click(activity, R.id.start_del, 1);
		click(activity, R.id.end_add, 1);
		assertEquals("00:00", TestApp.text(activity, R.id.start_time_tv));
		assertEquals("00:06", TestApp.text(activity, R.id.end_time_tv));
		// The expected texts require a length just over 6 s. With that length, end falls to just
		// over 4, and start climbs to 4 because 3 + 1 is still below end. The final end step is
		// refused since end - 1 is no longer above start.
		click(activity, R.id.end_del, 2);
		click(activity, R.id.start_add, 7);
		click(activity, R.id.end_del, 1);
		assertEquals("00:04", TestApp.text(activity, R.id.start_time_tv));
		assertEquals("00:04", TestApp.text(activity, R.id.end_time_tv));
	}

	@Test
	public void playStopsAtTheEndOfThePart() throws Exception
	{
		MusicMakeActivity activity = open();
		click(activity, R.id.start_add, 2);
		click(activity, R.id.end_del, 3);
		click(activity, R.id.make_play, 1);
		ShadowLooper.idleMainLooper();
		assertTrue(MusicUtil.mediaPlayer.isPlaying());
		assertEquals(2000, MusicUtil.mediaPlayer.getCurrentPosition(), 100);
		assertEquals(R.drawable.make_stop, shadowOf(activity.findViewById(R.id.make_play).getBackground()).getCreatedFromResId());
		// 1200 ms covers the roughly 1 s from 2 s to end plus one poll interval, so by then the
		// poll has stopped the preview and reset the icon.
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		assertFalse(MusicUtil.mediaPlayer.isPlaying());
		assertEquals(R.drawable.make_play, shadowOf(activity.findViewById(R.id.make_play).getBackground()).getCreatedFromResId());
		click(activity, R.id.make_help, 1);
		assertEquals(activity.getString(R.string.help_context), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.help_content)).getText().toString());
		click(activity, R.id.make_play, 1);
		activity.onBackPressed();
		assertFalse(MusicUtil.mediaPlayer.isPlaying());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreadableSongToastsAndCloses() throws Exception
	{
		File text = File.createTempFile("not-a-song", ".mp3");
		// The cutter's toasts go through MusicSelectActivity.slefToast, so the select screen is
		// started first.
		TestApp.start();
		Intent intent = new Intent().putExtra("url", text.getPath());
		Activity activity = Robolectric.buildActivity(MusicMakeActivity.class, intent).create().get();
		assertEquals("对不起无法读取该歌曲", TestApp.toast());
		assertTrue(activity.isFinishing());
		text.delete();
	}
}
