/*
 * Exercises the launcher screen with three MediaStore songs added before each test. It covers the
 * welcome delay, tap-to-play with auto-advance on completion, the previous, play-pause and next
 * buttons with wrap-around, title search, and the double back press that exits. paths holds each
 * song's file path in the order added, which is also the row order the tests expect.
 */
package com.example.musicmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.musicmake.util.MusicUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/**
 * Welcome then the song list, play, previous / play-pause / next, search, back twice to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSelectActivityTest
{
	private String[]	paths	= new String[3];

	@Before
	public void addSongs() throws Exception
	{
		paths[0] = TestApp.addSong("Blue Moon", "Billie Holiday");
		paths[1] = TestApp.addSong("Summertime", "Ella Fitzgerald");
		paths[2] = TestApp.addSong("Yesterday", "The Beatles");
	}

	@Test
	public void welcomeThenSongList()
	{
		// setup creates and resumes the screen. The list is still missing after 1400 ms and
		// present after 1500 ms, so the welcome delay lies between the two.
		MusicSelectActivity activity = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertNull(activity.findViewById(R.id.select_music_list));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ListView list = (ListView) activity.findViewById(R.id.select_music_list);
		assertEquals(3, list.getCount());
		assertEquals("Summertime - Ella Fitzgerald", TestApp.row(list, 1));
	}

	@Test
	public void tapPlaysAndTheNextFollowsAtTheEnd()
	{
		MusicSelectActivity activity = TestApp.start();
		ListView list = (ListView) activity.findViewById(R.id.select_music_list);
		list.performItemClick(null, 2, 2);
		TestApp.assertPlaying(paths[2]);
		assertEquals("Yesterday", TestApp.text(activity, R.id.select_music_name));
		assertEquals("The Beatles", TestApp.text(activity, R.id.select_music_singer));
		// Only the playing row shows the horn icon.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.select_horn_iv).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.select_horn_iv).getVisibility());
		// Completing the last song wraps playback to row 0.
		shadowOf(MusicUtil.mediaPlayer).invokeCompletionListener();
		ShadowLooper.idleMainLooper();
		TestApp.assertPlaying(paths[0]);
		assertEquals("Blue Moon", TestApp.text(activity, R.id.select_music_name));
		// A pause and resume, then 1.5 s of looper time, must neither change the song nor stop it.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		TestApp.assertPlaying(paths[0]);
		// Completion then moves on from row 0 to row 1.
		shadowOf(MusicUtil.mediaPlayer).invokeCompletionListener();
		ShadowLooper.idleMainLooper();
		TestApp.assertPlaying(paths[1]);
	}

	@Test
	public void buttonsWrapAroundAndNeedASong()
	{
		MusicSelectActivity activity = TestApp.start();
		int[] buttons = { R.id.select_befor_iv, R.id.select_play_iv, R.id.select_next_iv };
		// Each of the three buttons only toasts while no song has been chosen.
		for (int id : buttons)
		{
			activity.findViewById(id).performClick();
			assertEquals("请先选择歌曲", TestApp.toast());
		}
		((ListView) activity.findViewById(R.id.select_music_list)).performItemClick(null, 0, 0);
		// From row 0, previous wraps to row 2, next wraps back to row 0, and the next click moves
		// on to row 1.
		activity.findViewById(R.id.select_befor_iv).performClick();
		TestApp.assertPlaying(paths[2]);
		activity.findViewById(R.id.select_next_iv).performClick();
		TestApp.assertPlaying(paths[0]);
		activity.findViewById(R.id.select_next_iv).performClick();
		TestApp.assertPlaying(paths[1]);
		assertEquals("Summertime", TestApp.text(activity, R.id.select_music_name));
		// The play button pauses and then resumes the same song.
		activity.findViewById(R.id.select_play_iv).performClick();
		assertFalse(MusicUtil.mediaPlayer.isPlaying());
		activity.findViewById(R.id.select_play_iv).performClick();
		TestApp.assertPlaying(paths[1]);
	}

	@Test
	public void searchMovesToTheFirstMatchingTitle()
	{
		MusicSelectActivity activity = TestApp.start();
		ListView list = (ListView) activity.findViewById(R.id.select_music_list);
		EditText search = (EditText) activity.findViewById(R.id.select_search_et);
		activity.findViewById(R.id.select_search_iv).performClick();
		assertEquals("请输入搜索内容", TestApp.toast());
		// mer occurs inside Summertime, so the search moves the selection to row 1, the only
		// match.
		search.setText("mer");
		activity.findViewById(R.id.select_search_iv).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getSelectedItemPosition());
		// A word found in no title gets a toast instead.
		search.setText("Jazz");
		activity.findViewById(R.id.select_search_iv).performClick();
		assertEquals("对不起没有搜索到匹配的内容", TestApp.toast());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits()
	{
		MusicSelectActivity activity = TestApp.start();
		((ListView) activity.findViewById(R.id.select_music_list)).performItemClick(null, 0, 0);
		// Row 0 was tapped first so there is playback to stop. The first back press only toasts,
		// and a second one with no time passed finishes the screen and stops the player.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", TestApp.toast());
		assertFalse(activity.isFinishing());
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertFalse(MusicUtil.mediaPlayer.isPlaying());
	}
}
