/*
 * Builds a small tree under external storage and opens the scan screen from the select screen's
 * folder icon. After waiting for its background search, the test checks the folder rows, one
 * folder's song rows, the return button's two steps, and a rescan after a new file appears.
 */
package com.example.musicmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.musicmake.been.FileBeen;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scan lists the folders holding mp3 files, then a folder's songs; return and refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicScanActivityTest
{
	private File put(String path) throws Exception
	{
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), TestApp.fixture());
		return file;
	}

	//runs the scan's background search until the folder list shows
	private ListView scanned(MusicScanActivity activity) throws Exception
	{
		// The test idles 500 ms of looper time, then runs up to 500 rounds of a 10 ms real sleep
		// plus a looper pass, about 5 s in all, because the search runs off the main thread.
		ListView folders = (ListView) activity.findViewById(R.id.scan_file_list);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		for (int i = 0; i < 500 && folders.getVisibility() != View.VISIBLE; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, activity.findViewById(R.id.scan_loading_layout).getVisibility());
		return folders;
	}

	@Test
	public void scanListsFoldersThenTheirSongs() throws Exception
	{
		// Only folders holding mp3 files are expected, each named by its last path part: Music and
		// old, not Download or Documents.
		File music = put("Music/Artist1-Title1.mp3").getParentFile();
		put("Music/Plain.mp3");
		File deep = put("Download/old/song.mp3").getParentFile();
		put("Documents/readme.txt");
		MusicSelectActivity select = TestApp.start();
		select.findViewById(R.id.select_file_iv).performClick();
		MusicScanActivity activity = (MusicScanActivity) TestApp.next(select);
		ListView folders = scanned(activity);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(TestApp.text(activity, R.id.scan_loading_root).startsWith(Environment.getExternalStorageDirectory().getPath()));
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < folders.getCount(); i++)
		{
			View row = folders.getAdapter().getView(i, null, folders);
			shown.add(((TextView) row.findViewById(R.id.file_name_tv)).getText() + " " + ((TextView) row.findViewById(R.id.file_root_tv)).getText());
		}
		assertEquals(Set.of("Music " + music.getPath(), "old " + deep.getPath()), shown);

		// Folder order is not fixed, so the Music row is picked by its name.
		int position = ((FileBeen) folders.getAdapter().getItem(0)).getFileName().equals("Music") ? 0 : 1;
		folders.performItemClick(null, position, position);
		ListView songs = (ListView) activity.findViewById(R.id.scan_music_list);
		assertEquals(View.GONE, folders.getVisibility());
		Set<String> rows = Set.of(TestApp.row(songs, 0), TestApp.row(songs, 1));
		// A name with a hyphen splits into the artist before it and the title after it, while a
		// plain name gets 未知 as its artist.
		assertEquals(Set.of("Title1.mp3 - Artist1", "Plain.mp3 - 未知"), rows);

		// The first return goes from the songs back to the folders; the second return, further
		// down, finishes the screen.
		activity.findViewById(R.id.scan_return).performClick();
		assertEquals(View.GONE, songs.getVisibility());
		assertEquals(View.VISIBLE, folders.getVisibility());
		put("Podcasts/talk.mp3");
		// The old adapter still counts 2 after the rescan finds 3, so refresh installs a new
		// adapter rather than changing the old one.
		ListAdapter before = folders.getAdapter();
		activity.findViewById(R.id.scan_fresh).performClick();
		assertEquals(3, scanned(activity).getCount());
		assertEquals(2, before.getCount());
		activity.findViewById(R.id.scan_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
