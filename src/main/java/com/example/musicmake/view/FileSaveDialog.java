/*
 * Asks for a file name, pre-filled from the current song name, and returns a non-empty name to the
 * caller. It does this by sending the Message given at construction, with the name in obj and
 * FILE_KIND_RINGTONE in arg1. Cancel just closes the dialog.
 */
package com.example.musicmake.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.musicmake.MusicMakeActivity;
import com.example.musicmake.MusicSelectActivity;
import com.example.musicmake.R;

public class FileSaveDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Put in arg1 of the reply so the handler can tell what kind of file the name is for.
	 */
	public static final int FILE_KIND_RINGTONE = 3;
	private EditText save_name;
	private ImageView save_yes;
	private ImageView save_no;
	private Message mResponse;
	
	public FileSaveDialog(Context context,int theme,Message response) {
		super(context,theme);
		mResponse = response;
		setContentView(R.layout.make_file_save);
		
		save_name = (EditText) findViewById(R.id.save_name);
		save_yes = (ImageView) findViewById(R.id.save_yes);
		save_yes.setOnClickListener(this);
		save_no = (ImageView) findViewById(R.id.save_no);
		save_no.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		save_name.setText(MusicMakeActivity.songName+"-铃声");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_yes:{
			// An empty name sends nothing and keeps the dialog open, showing a toast instead.
			if(save_name.getText().toString()!=null&&!save_name.getText().toString().equals("")){
				Log.e("-----------------ee", "save_name:"+save_name.getText().toString());
				mResponse.obj = save_name.getText().toString();
				mResponse.arg1 = FILE_KIND_RINGTONE;
				mResponse.sendToTarget();
				
				dismiss();
			}else {
				MusicSelectActivity.slefToast.showMyToast("对不起请先输入名称");
			}
		}
			break;
		case R.id.save_no:{
			dismiss();
		}
			break;
		default:
			break;
		}
	}


}
