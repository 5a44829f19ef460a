/*
 * Lists the ringtone files that MusicUtil.getAllRington finds under the ringtone folder and plays
 * them through the shared static MusicUtil.mediaPlayer. Tapping a row resets the player, starts
 * that file and registers a completion listener, which posts message 2 so the handler moves on to
 * the next row. The previous, play and next buttons move selectItem with wrap-around and play
 * through playMusicComm. The list, adapter, selected index, toast and delete position are public
 * static, so other classes can reach them while this screen exists.
 */
package com.example.musicmake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.musicmake.adapter.RingtonListAdapter;
import com.example.musicmake.been.MusicBeen;
import com.example.musicmake.ibase.IBase;
import com.example.musicmake.util.MusicUtil;
import com.example.musicmake.view.MyToast;
import com.example.musicmake.view.RingDeleteDialog;

import java.util.ArrayList;

/**
 * 铃声界面
 *
 */
public class MusicRingtonActivity  extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,IBase ,AdapterView.OnItemLongClickListener
{
	private final String TAG = "musicRingtonActivity";
	private ListView music_list ;
	private ImageView rington_befor_iv; 
	private ImageView rington_play_iv; 
	private ImageView rington_next_iv;
	private TextView rington_music_name;
	private TextView rington_music_singer;
	private ImageView rington_album_iv;
	private ImageView rington_return;  
	private Intent intent; 
	private Drawable musicDrawable ; 
	private MusicUtil musicUtil ;
	public static ArrayList<MusicBeen> musicBeens;  //歌曲列表
	public static RingtonListAdapter listAdapter ;    
	/**
	 * Index of the current row. 50000 is the sentinel for "nothing chosen yet", which the
	 * previous, play and next buttons test before touching the player.
	 */
	public  static int selectItem ; 
	public  static int height;
	public  static MyToast slefToast ; 
	/**
	 * Row index recorded by onItemLongClick just before the delete dialog is shown.
	 */
	public  static int deletePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rington);
		init();		
	}

	public void init()
	{
		initFindViewById();
		musicUtil = new MusicUtil(this);
		musicBeens = new ArrayList<MusicBeen>();
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
		height = wm.getDefaultDisplay().getHeight();    // 手机屏幕的高度  
		slefToast = new MyToast(this);
		slefToast.initToast();
		initHandler();
		intent = new Intent();
		// Starts at the sentinel, so the buttons only show the toast until a row has been tapped.
		selectItem = 50000 ;
	} 
	
	
 
	private Handler handler ; 
	public void initHandler()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Message 1 shows musicDrawable on the album view, or the no-picture resource when
				// it is null. Message 2 arrives from the completion listener and advances
				// playback.
				switch (msg.what)
				{ 
				case 1:
					if(musicDrawable==null)
					{
						Log.e("--------------ee", "is null");
						rington_album_iv.setBackgroundResource(R.drawable.select_nopicture);
					}else
					{
						rington_album_iv.setBackground(musicDrawable);
					}
					break;
				case 2:
					// At the last row, playback wraps to row 0: with 5 songs, selectItem 4 becomes
					// 0. The scroll is posted with a 0 ms delay so it runs after the current
					// message, once the adapter refresh has been queued.
					if(selectItem ==musicBeens.size()-1)
					{
						selectItem=0;
						playMusicComm(selectItem);
						music_list.postDelayed(new Runnable()
						{
							
							@Override
							public void run()
							{
								music_list.setSelection(selectItem);
							}
						}, 0);
						
					}
					else
					{
						selectItem++;
						playMusicComm(selectItem);
						
						
					}
					break;
				}
			}
		};
		
	}
	

	public void initFindViewById()
	{
		music_list = (ListView) findViewById(R.id.rington_music_list);
		music_list.setOnItemClickListener(this);
		music_list.setOnItemLongClickListener(this);
		rington_befor_iv = (ImageView) findViewById(R.id.rington_befor_iv);
		rington_befor_iv.setOnClickListener(this);
		rington_play_iv = (ImageView) findViewById(R.id.rington_play_iv);
		rington_play_iv.setOnClickListener(this);
		rington_next_iv = (ImageView) findViewById(R.id.rington_next_iv);
		rington_next_iv.setOnClickListener(this);
		rington_music_name = (TextView) findViewById(R.id.rington_music_name);
		rington_music_singer = (TextView) findViewById(R.id.rington_music_singer);
		rington_album_iv = (ImageView) findViewById(R.id.rington_album_iv);
		rington_return = (ImageView) findViewById(R.id.rington_return);
		rington_return.setOnClickListener(this);		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();		
		// Reloads on every resume, then builds a fresh adapter over the new list, so the rows
		// always reflect the folder as it is now.
		musicBeens = musicUtil.getAllRington("/sdcard/media/audio/ringtones");
		listAdapter = new RingtonListAdapter(this, musicBeens);
		music_list.setAdapter(listAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long arg3)
	{		
		switch(parent.getId())
		{
		case R.id.rington_music_list:
			selectItem = position;
			// notifyDataSetChanged makes the rows redraw after selectItem has changed.
			music_list.setSelection(position);
			listAdapter.notifyDataSetChanged();
			MusicUtil.mediaPlayer.reset();  //通过重置 多媒体对象的方式改变播放资源路径
			MusicUtil.playMusic(musicBeens.get(position).getUrl());
			rington_play_iv.setBackgroundResource(R.drawable.select_play_music);
			rington_music_name.setText(musicBeens.get(position).getTitle());
			rington_music_singer.setText(musicBeens.get(position).getArtist());
			Log.e(TAG, "musicBeens.get(position).getUrl():"+musicBeens.get(position).getUrl());
			// The listener is set on the shared player here. Later tracks go through message 2 and
			// playMusicComm, which do not set it again, so this one listener keeps driving
			// auto-advance.
			MusicUtil.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			});
			break;
		}
	}

	@Override
	public void onClick(View v)
	{		
		switch(v.getId())
		{
		case R.id.rington_befor_iv:
			if(selectItem==50000)
			{
				slefToast.showMyToast("请先选择歌曲");
			
			}
			else
			{
				// At row 0, previous wraps to the last row: with 5 songs, 0 becomes 4. The scroll
				// is posted just as in the next-button case.
				if(selectItem==0)
				{
					selectItem=musicBeens.size()-1;
					playMusicComm(selectItem);
					music_list.postDelayed(new Runnable()
					{						
						@Override
						public void run()
						{
							music_list.setSelection(selectItem);
						}
					}, 0);
					
				}
				else
				{
					selectItem--;
					playMusicComm(selectItem);
					
				}
				
			}
			break;
		case R.id.rington_play_iv:
			if(selectItem==50000)
			{
				slefToast.showMyToast("请先选择歌曲");
			
			}
			else
			{
				
				// Toggles playback: pauses and shows the stop image when playing, otherwise
				// resumes and shows the play image.
				if(MusicUtil.mediaPlayer.isPlaying())
				{
					MusicUtil.pauseMusic();
					rington_play_iv.setBackgroundResource(R.drawable.select_stop_music);
				}
				else
				{
					MusicUtil.startMusic();
					rington_play_iv.setBackgroundResource(R.drawable.select_play_music);
				}
				
			}
			break;
		case R.id.rington_next_iv:
			if(selectItem==50000)
			{
				slefToast.showMyToast("请先选择歌曲");
			
			}
			else
			{
				if(selectItem ==musicBeens.size()-1)
				{
					selectItem=0;
					playMusicComm(selectItem);
					music_list.postDelayed(new Runnable()
					{						
						@Override
						public void run()
						{
							music_list.setSelection(selectItem);
						}
					}, 0);
					
				}
				else
				{
					selectItem++;
					playMusicComm(selectItem);
					
					
				}
				
				
			}
			break;
		case R.id.rington_return:
			// Stops the player only if it is playing, then closes the screen. onBackPressed comes
			// through this same branch.
			if(MusicUtil.mediaPlayer.isPlaying())
			{
				MusicUtil.mediaPlayer.stop();
			}
			
			this.finish();
			break;
		}
	}
	
	/**
	 * Every lookup uses the static selectItem; callers pass that same value as itemPosition. The
	 * method refreshes the list highlight, plays the file and updates the play image and the title
	 * and artist labels.
	 */
	public void playMusicComm(int itemPosition)
	{
		music_list.setSelection(selectItem);
		listAdapter.notifyDataSetChanged();
		MusicUtil.playMusic(musicBeens.get(selectItem).getUrl());
		rington_play_iv.setBackgroundResource(R.drawable.select_play_music);
		rington_music_name.setText(musicBeens.get(selectItem).getTitle());
		rington_music_singer.setText(musicBeens.get(selectItem).getArtist());
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long arg3)
	{
		switch(parent.getId())
		{
		case R.id.rington_music_list:
			Log.e(TAG, "itemLongClick");
			// Saved in a static field before the dialog opens, because the dialog is built only
			// from the context and the style.
			deletePosition = position ;
			RingDeleteDialog dialog = new RingDeleteDialog(this, R.style.dialog);
			dialog.show();
			// Returning true consumes the long press, so onItemClick does not also fire and start
			// playback.
			return true;
		}
		return false;
	}

	//返回键同返回按钮：停止播放并关闭
	@Override
	public void onBackPressed()
	{
		onClick(rington_return);
	}
}
