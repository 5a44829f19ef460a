/*
 * Shows the help layout in a dialog where touching outside does nothing.
 */
package com.example.musicmake.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.musicmake.R;

public class HelpDialog extends Dialog implements android.view.View.OnClickListener {

	private ImageView help_close;
	
	public HelpDialog(Context context,int theme) {
		super(context,theme);
		setContentView(R.layout.help);
		help_close = (ImageView) findViewById(R.id.help_close);
		help_close.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close image dismisses the dialog, since outside touches were turned off in the
		// constructor.
		case R.id.help_close:{
			dismiss();
		}
			break;
		default:
			break;
		}
	}
	
	
}
