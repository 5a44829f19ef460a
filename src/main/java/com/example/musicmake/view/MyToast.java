/*
 * Wraps one reusable long-duration Toast with a custom layout. initToast builds it once, and
 * showMyToast swaps in new text and shows it again.
 */
package com.example.musicmake.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.musicmake.MusicSelectActivity;
import com.example.musicmake.R;

public class MyToast {

	Context context;

	private Toast myToast;
	private TextView contentText;

	public MyToast(Context context) {
		this.context = context;
	}

	/**
	 * Must run before showMyToast, which uses the TextView and Toast created here.
	 */
	public void initToast(){
		View layout = LayoutInflater.from(context)
				.inflate(R.layout.activity_toast, null);
		contentText = (TextView) layout.findViewById(R.id.toast_content_tv);
		contentText.setText("完全自定义Toast");
		myToast = new Toast(context);
		// Sits above the bottom edge by a quarter of MusicSelectActivity.height; for example, a
		// height of 1920 gives 480.
		myToast.setGravity(Gravity.BOTTOM, 0, MusicSelectActivity.height/2/2);
		myToast.setDuration(Toast.LENGTH_LONG);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(100, 40));
		myToast.setView(layout);
	}
	
	public void showMyToast(String content){
		synchronized (contentText) {
			contentText.setText(content);
			myToast.show();
		}
	}
}
