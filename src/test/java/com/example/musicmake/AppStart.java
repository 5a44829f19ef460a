package com.example.musicmake;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README): adds a few songs to MediaStore, starts the launcher and prints the song list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		// Three songs are put in MediaStore before launch, so the printed list has rows to show.
		TestApp.addSong("Yesterday", "The Beatles");
		TestApp.addSong("Summertime", "Ella Fitzgerald");
		TestApp.addSong("Blue Moon", "Billie Holiday");
		MusicSelectActivity activity = TestApp.start();
		ListView list = (ListView) activity.findViewById(R.id.select_music_list);
		// This only prints the list and asserts nothing.
		System.out.println("MusicMake song list, " + list.getCount() + " songs:");
		for (int i = 0; i < list.getCount(); i++)
		{
			System.out.println("  " + TestApp.row(list, i));
		}
	}
}
