/*
 * Backs a ListView of folders that hold songs: each row inflates scan_filelist and shows one
 * FileBeen's name and path, read from the list by index as it was passed in.
 */
package com.example.musicmake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.musicmake.R;
import com.example.musicmake.been.FileBeen;

import java.util.ArrayList;

/**
 * 含有歌曲的文件夹列表：名字、路径
 */
public class FileListAdapter extends BaseAdapter
{
	private Context				context;
	private ArrayList<FileBeen>	fileBeens;

	public FileListAdapter(Context context, ArrayList<FileBeen> fileBeens)
	{
		this.context = context;
		this.fileBeens = fileBeens;
	}

	@Override
	public int getCount()
	{
		return fileBeens.size();
	}

	@Override
	public Object getItem(int position)
	{
		return fileBeens.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused, and inflation happens only when none is given; both texts are
		// reset on every call so a reused row never keeps another folder's values.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.scan_filelist, parent, false);
		}
		((TextView) convertView.findViewById(R.id.file_name_tv)).setText(fileBeens.get(position).getFileName());
		((TextView) convertView.findViewById(R.id.file_root_tv)).setText(fileBeens.get(position).getFileRoot());
		return convertView;
	}
}
