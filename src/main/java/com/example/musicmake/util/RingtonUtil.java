/*
 * Sets up a ringtone in two steps. setmUrl stores a file path in static state, and it must come
 * before setting. setting copies that file into a new MediaStore audio entry under the Ringtones
 * directory and returns the entry's Uri. setRington then makes that Uri the default for the chosen
 * sound types.
 */
package com.example.musicmake.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置来电铃声、短信铃声、闹钟铃声
 */
public class RingtonUtil
{
	private static String mUrl;	//铃声文件路径

	public static void setmUrl(String url)
	{
		mUrl = url;
	}

	//把铃声文件加入媒体库，返回它的Uri
	public static Uri setting(Context context)
	{
		File file = new File(mUrl);
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// The row is inserted first and the file's bytes are then streamed into it; a copy failure
		// is logged, and the Uri is still returned.
		try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri))
		{
			FileUtils.copy(in, out);
		} catch (IOException e)
		{
			Log.e("RingtonUtil", "setting: " + mUrl, e);
		}
		return uri;
	}

	//ids: 0 来电，1 短信，2 闹钟，10 不设置
	public static void setRington(int[] ids, Context context, Uri uri)
	{
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int id : ids)
		{
			// 10 means skip; any other id indexes types, so it must be 0, 1 or 2.
			if (id != 10)
			{
				RingtoneManager.setActualDefaultRingtoneUri(context, types[id], uri);
			}
		}
	}
}
