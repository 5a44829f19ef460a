/*
 * Reuses SelectListAdapter's song list with the ringtone row layout and reports
 * MusicRingtonActivity.selectItem as the playing row; a click on the setting icon records the
 * tapped row and opens RingSetDialog.
 */
package com.example.musicmake.adapter;

import android.content.Context;
import android.view.View;

import com.example.musicmake.MusicRingtonActivity;
import com.example.musicmake.R;
import com.example.musicmake.been.MusicBeen;
import com.example.musicmake.view.RingSetDialog;

import java.util.ArrayList;

/**
 * 铃声列表，设置图标打开铃声设置对话框
 */
public class RingtonListAdapter extends SelectListAdapter
{
	public static int settingPosition;	//要设置的铃声位置

	public RingtonListAdapter(Context context, ArrayList<MusicBeen> musicBeens)
	{
		super(context, musicBeens);
		layout = R.layout.rington_item;
		buttonId = R.id.rington_setting_iv;
	}

	@Override
	protected int getPlayItem()
	{
		return MusicRingtonActivity.selectItem;
	}

	//设置：打开铃声设置对话框
	@Override
	public void onClick(View v)
	{
		// The view's tag must hold the row position as an Integer; the static field keeps it
		// readable after this call returns.
		settingPosition = (Integer) v.getTag();
		new RingSetDialog(context, R.style.dialog).show();
	}
}
