/*
 * Confirms deleting the ringtone at MusicRingtonActivity.deletePosition. On yes it removes the
 * file, drops the entry from the shared list and refreshes the list adapter.
 */
package com.example.musicmake.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.example.musicmake.MusicRingtonActivity;
import com.example.musicmake.MusicSelectActivity;
import com.example.musicmake.R;
import com.example.musicmake.util.FileUtil;

public class RingDeleteDialog extends Dialog implements android.view.View.OnClickListener {

	private Button delete_yes;
	private Button delete_no;
	
	public RingDeleteDialog(Context context,int theme) {
		super(context,theme);
		setContentView(R.layout.rington_delete);
		
		delete_yes = (Button) findViewById(R.id.delete_yes);
		delete_yes.setOnClickListener(this);
		delete_no = (Button) findViewById(R.id.delete_no);
		delete_no.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_yes:{
			// The URL is read before the entry is removed below, since after removal the same
			// index points at the next item.
			FileUtil.deleteRington(MusicRingtonActivity.musicBeens.get(MusicRingtonActivity.deletePosition).getUrl());
			MusicSelectActivity.slefToast.showMyToast("删除成功");
			MusicRingtonActivity.musicBeens.remove(MusicRingtonActivity.deletePosition);
			// The adapter is refreshed after the list shrinks so the row disappears.
			MusicRingtonActivity.listAdapter.notifyDataSetChanged();
			dismiss();
		}
			break;
		case R.id.delete_no:{
			dismiss();
		}
			break;
		default:
			break;
		}
	}
	
	
}
