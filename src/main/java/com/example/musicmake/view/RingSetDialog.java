/*
 * Lets the user tick any of three image checkboxes for the ringtone at
 * RingtonListAdapter.settingPosition, then passes the choice to RingtonUtil. Each image click
 * flips a boolean flag and swaps the image background between set_gou for ticked and set_kuang for
 * unticked. Save turns the flags into a three-slot id array and applies the item's URL. With
 * nothing ticked, save only shows a toast.
 */
package com.example.musicmake.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.musicmake.MusicRingtonActivity;
import com.example.musicmake.MusicSelectActivity;
import com.example.musicmake.R;
import com.example.musicmake.adapter.RingtonListAdapter;
import com.example.musicmake.ibase.AppConstant;
import com.example.musicmake.util.RingtonUtil;

public class RingSetDialog extends Dialog implements
		android.view.View.OnClickListener, AppConstant {

	private final String TAG = "RingSetDialog";
	private Context context;
	private TextView set_title;
	private TextView set_name;
	private ImageView phone_iv;
	private ImageView msg_iv;
	private ImageView ring_iv;
	private Button set_save_yes;
	private Button set_save_no;
	private int[] ids;
	private boolean setPhone;
	private boolean setMsg;
	private boolean setRing;

	public RingSetDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

		setContentView(R.layout.rington_set);

		set_title = (TextView) findViewById(R.id.set_title);
		// The title and artist are read once here, so settingPosition must already point at the
		// item before the dialog is built.
		String title = MusicRingtonActivity.musicBeens.get(
				RingtonListAdapter.settingPosition).getTitle();
		// Titles over 15 characters are cut to their first 15; a 20-character title shows
		// characters 0 to 14.
		if (title.length() > 15) {
			title = title.substring(0, 15);
		}
		set_title.setText(title);
		set_name = (TextView) findViewById(R.id.set_name);
		set_name.setText(MusicRingtonActivity.musicBeens.get(
				RingtonListAdapter.settingPosition).getArtist());
		phone_iv = (ImageView) findViewById(R.id.phone_iv);
		phone_iv.setOnClickListener(this);
		msg_iv = (ImageView) findViewById(R.id.msg_iv);
		msg_iv.setOnClickListener(this);
		ring_iv = (ImageView) findViewById(R.id.ring_iv);
		ring_iv.setOnClickListener(this);
		set_save_yes = (Button) findViewById(R.id.set_save_yes);
		set_save_yes.setOnClickListener(this);
		set_save_no = (Button) findViewById(R.id.set_save_no);
		set_save_no.setOnClickListener(this);
		setCanceledOnTouchOutside(false);

		// All three flags start false, so the first click on each image ticks it.
		setSetPhone(false);
		setSetMsg(false);
		setSetRing(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_iv:{
				if(isSetPhone()){
					phone_iv.setBackgroundResource(R.drawable.set_kuang);
					setSetPhone(false);
				}else{
					phone_iv.setBackgroundResource(R.drawable.set_gou);
					setSetPhone(true);
				}
			}
			break;
		case R.id.msg_iv:{
				if(isSetMsg()){
					msg_iv.setBackgroundResource(R.drawable.set_kuang);
					setSetMsg(false);
				}else{
					msg_iv.setBackgroundResource(R.drawable.set_gou);
					setSetMsg(true);
				}
			}
			
			break;
		case R.id.ring_iv:{
				if(isSetRing()){
					ring_iv.setBackgroundResource(R.drawable.set_kuang);
					setSetRing(false);
				}else{
					ring_iv.setBackgroundResource(R.drawable.set_gou);
					setSetRing(true);
				}
			}
			
			break;
		case R.id.set_save_yes:{
				if(isSetPhone()||isSetMsg()||isSetRing()){
					// Slots 0, 1 and 2 hold their own index when ticked and 10 when not; ticking
					// only the message box gives {10, 1, 10}.
					ids = new int[3];
					if(isSetPhone())
						ids[0] = 0;
					else ids[0] = 10;
					if(isSetMsg())
						ids[1] = 1;
					else ids[1] = 10;
					if(isSetRing())
						ids[2] = 2;
					else ids[2] = 10;
					String newUri = MusicRingtonActivity.musicBeens.get(
							RingtonListAdapter.settingPosition).getUrl();
					// The URL reaches RingtonUtil through this static setter, which runs before
					// setRington. setRington itself receives only the id array, the context and
					// the result of setting(context).
					RingtonUtil.setmUrl(newUri);
					RingtonUtil.setRington(ids, context, RingtonUtil.setting(context));
					dismiss();
				}else {
					MusicSelectActivity.slefToast.showMyToast("对不起请先选择要设置项");
				}
			}
			break;
		case R.id.set_save_no:{
			dismiss();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Flag accessors used by onClick; each flag is true while its image shows set_gou.
	 */
	public boolean isSetPhone() {
		return setPhone;
	}

	public void setSetPhone(boolean setPhone) {
		this.setPhone = setPhone;
	}

	public boolean isSetMsg() {
		return setMsg;
	}

	public void setSetMsg(boolean setMsg) {
		this.setMsg = setMsg;
	}

	public boolean isSetRing() {
		return setRing;
	}

	public void setSetRing(boolean setRing) {
		this.setRing = setRing;
	}

}
