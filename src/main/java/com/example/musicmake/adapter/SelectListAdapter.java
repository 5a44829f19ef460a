/*
 * Backs the song list: each row shows a MusicBeen's title and artist, shows a horn icon on the row
 * whose index equals the playing position, and wires one button per row to this adapter. A click
 * opens MusicMakeActivity with that song's path, title and artist. The layout, the button id and
 * the playing position are protected hooks, so a subclass can reuse the same flow.
 */
package com.example.musicmake.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.musicmake.MusicMakeActivity;
import com.example.musicmake.MusicSelectActivity;
import com.example.musicmake.R;
import com.example.musicmake.been.MusicBeen;

import java.util.ArrayList;

/**
 * 歌曲列表：歌名、歌手，正在播放的一行显示喇叭，剪切图标打开铃声制作界面
 */
public class SelectListAdapter extends BaseAdapter implements View.OnClickListener
{
	protected Context				context;
	protected ArrayList<MusicBeen>	musicBeens;
	/**
	 * A subclass may swap the row layout and the clickable view id, but the layout must still
	 * contain the title, singer and horn views that getView looks up.
	 */
	protected int					layout		= R.layout.select_item;
	protected int					buttonId	= R.id.select_cutting_iv;

	public SelectListAdapter(Context context, ArrayList<MusicBeen> musicBeens)
	{
		this.context = context;
		this.musicBeens = musicBeens;
	}

	@Override
	public int getCount()
	{
		return musicBeens.size();
	}

	@Override
	public Object getItem(int position)
	{
		return musicBeens.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_music_name)).setText(musicBeens.get(position).getTitle());
		((TextView) convertView.findViewById(R.id.item_music_singer)).setText(musicBeens.get(position).getArtist());
		// INVISIBLE keeps the icon's space in the row.
		convertView.findViewById(R.id.select_horn_iv).setVisibility(position == getPlayItem() ? View.VISIBLE : View.INVISIBLE);
		View button = convertView.findViewById(buttonId);
		// The position is set on every bind because rows are recycled, and onClick reads it back
		// to find the song.
		button.setTag(position);
		button.setOnClickListener(this);
		return convertView;
	}

	//正在播放的位置
	protected int getPlayItem()
	{
		return MusicSelectActivity.selectItem;
	}

	//剪切：打开铃声制作界面
	@Override
	public void onClick(View v)
	{
		MusicBeen musicBeen = musicBeens.get((Integer) v.getTag());
		Intent intent = new Intent(context, MusicMakeActivity.class);
		intent.putExtra("url", musicBeen.getUrl());
		intent.putExtra("title", musicBeen.getTitle());
		intent.putExtra("artist", musicBeen.getArtist());
		context.startActivity(intent);
	}
}
