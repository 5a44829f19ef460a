/*
 * Shows a scanned folder's songs with SelectListAdapter's default row; getPlayItem answers -1, a
 * position that no row has.
 */
package com.example.musicmake.adapter;

import android.content.Context;

import com.example.musicmake.been.MusicBeen;

import java.util.ArrayList;

/**
 * 扫描到的文件夹下的歌曲列表，行与歌曲列表相同，没有正在播放的一行
 */
public class ScanListAdapter extends SelectListAdapter
{
	public ScanListAdapter(Context context, ArrayList<MusicBeen> musicBeens)
	{
		super(context, musicBeens);
	}

	@Override
	protected int getPlayItem()
	{
		return -1;
	}
}
