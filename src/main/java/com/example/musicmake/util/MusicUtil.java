/*
 * One static MediaPlayer is shared by every instance and by the static play controls. Each
 * construction releases the previous player and replaces it, so a MusicUtil must be constructed
 * before playMusic, pauseMusic or startMusic is called. Instances also build MusicBeen lists from
 * a MediaStore query or from a folder's files.
 */
package com.example.musicmake.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.example.musicmake.been.MusicBeen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 音乐工具类：读取歌曲、铃声列表，播放音乐
 */
public class MusicUtil
{
	public static MediaPlayer	mediaPlayer;	//播放器
	private Context				context;

	public MusicUtil(Context context)
	{
		this.context = context;
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
	}

	//从媒体库中获得音乐列表
	public ArrayList<MusicBeen> getAllMusic(Uri uri)
	{
		ArrayList<MusicBeen> musicBeens = new ArrayList<MusicBeen>();
		Cursor cursor = context.getContentResolver().query(uri, new String[] {
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST },
				null, null, MediaStore.Audio.Media.TITLE);
		if (cursor == null)
		{
			return musicBeens;
		}
		// Column indexes 0, 1 and 2 follow the projection order path, title, artist, and rows
		// arrive sorted by title.
		while (cursor.moveToNext())
		{
			MusicBeen musicBeen = new MusicBeen();
			musicBeen.setUrl(cursor.getString(0));
			musicBeen.setTitle(cursor.getString(1));
			musicBeen.setArtist(cursor.getString(2));
			musicBeens.add(musicBeen);
		}
		cursor.close();
		return musicBeens;
	}

	//获得文件夹下的铃声列表
	public ArrayList<MusicBeen> getAllRington(String folder)
	{
		ArrayList<MusicBeen> musicBeens = new ArrayList<MusicBeen>();
		File[] files = new File(folder).listFiles();
		// A null listing, as for a missing folder, yields an empty list, and sorting puts the
		// files in path order.
		if (files == null)
		{
			return musicBeens;
		}
		Arrays.sort(files);
		for (File file : files)
		{
			MusicBeen musicBeen = new MusicBeen();
			musicBeen.setUrl(file.getAbsolutePath());
			musicBeen.setTitle(file.getName());
			musicBeen.setArtist("未知");
			musicBeens.add(musicBeen);
		}
		return musicBeens;
	}

	//重置播放器并播放
	public static void playMusic(String url)
	{
		try
		{
			// reset returns the player to idle so a new source can be set whatever state it was
			// in; prepare runs synchronously, and an IOException is only logged.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e)
		{
			Log.e("MusicUtil", "playMusic: " + url, e);
		}
	}

	public static void pauseMusic()
	{
		mediaPlayer.pause();
	}

	public static void startMusic()
	{
		mediaPlayer.start();
	}
}
