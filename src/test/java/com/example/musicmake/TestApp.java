package com.example.musicmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.musicmake.util.MusicUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app as its users do, under Robolectric: songs in MediaStore, the manifest's launcher, the screens it starts.
 */
public class TestApp
{
	/**
	 * The folder the cutter saves to and the ringtone screen lists.
	 */
	public static final String RINGTONES = "/sdcard/media/audio/ringtones";

	//a song in MediaStore's audio table holding the mp3 fixture; returns its path
	public static String addSong(String title, String artist) throws IOException
	{
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, title + ".mp3");
		// MediaStore places the file under Music/, and its DATA column gives the file path
		// returned below.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri))
		{
			out.write(fixture());
		}
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Audio.Media.DATA }, null, null, null))
		{
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}

	//a 6 s mp3 made with lame: MPEG1 44.1 kHz mono, noise, quiet and loud by turns each second
	public static byte[] fixture() throws IOException
	{
		return TestApp.class.getResourceAsStream("/song.mp3").readAllBytes();
	}

	//starts the manifest's launcher activity and waits out the welcome screen
	public static MusicSelectActivity start()
	{
		// Every data source reports a 6000 ms duration and no preparation delay, matching the
		// fixture's length.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(6000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// Starts the activity the manifest marks as launcher.
		MusicSelectActivity activity = (MusicSelectActivity) launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// 1500 ms is the welcome screen's time before the song list shows.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return activity;
	}

	//the screen that the activity started last, created and resumed
	public static Activity next(Activity from)
	{
		// Each call takes the next started intent off the queue. If nothing was started, launch
		// fails on the null intent.
		return launch(shadowOf(from).getNextStartedActivity());
	}

	private static Activity launch(Intent intent)
	{
		try
		{
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start and resume, as a screen shown to the user goes through
			// them.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	//the two texts of a list's row
	public static String row(ListView list, int position)
	{
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(R.id.item_music_name)).getText() + " - " + ((TextView) view.findViewById(R.id.item_music_singer)).getText();
	}

	public static void assertPlaying(String path)
	{
		assertTrue(MusicUtil.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(path), shadowOf(MusicUtil.mediaPlayer).getDataSource());
	}

	public static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	//the text of the app's last toast
	public static String toast()
	{
		// The app's toasts use their own view, and the text is read from its toast_content_tv.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString();
	}
}
