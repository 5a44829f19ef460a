/*
 * Shows a welcome layout, then after a delay swaps in a song list loaded from the device media
 * store, with playback controls, title search, and links to the scan and ringtone screens. All UI
 * work runs through one Handler. Message 0 builds the screen and loads the list, message 1 shows
 * the album picture, and message 2 moves to the next song when one finishes. Playback goes through
 * the static MusicUtil.mediaPlayer. The static selectItem indexes musicBeens and holds 50000 while
 * nothing is chosen.
 */
package com.example.musicmake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.musicmake.adapter.SelectListAdapter;
import com.example.musicmake.been.MusicBeen;
import com.example.musicmake.ibase.IBase;
import com.example.musicmake.util.DelayedUtil;
import com.example.musicmake.util.MusicUtil;
import com.example.musicmake.view.MyToast;

import java.util.ArrayList;

import net.miidi.ad.banner.AdBannerManager;

public class MusicSelectActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,IBase
{
	private ListView				music_list;				//歌曲列表
	private TextView				select_music_name;		//歌曲名字
	private TextView				select_music_singer;	//歌曲歌手
	private ImageView				select_albun_iv;		//专辑图片
	/**
	 * Static so that the static stopMusic can switch this button to its stopped image.
	 */
	private static ImageView		select_play_iv;			//播放/暂停
	private ImageView				select_befor_iv;			//上一曲
	private ImageView				select_next_iv;			//下一曲
	private ImageView				select_file_iv;			//文件扫描
	private ImageView				select_music_iv;		//通知音
	private ImageView 				select_search_iv;		//搜索
	private EditText 				select_search_et;		//搜索关键字
	
	/**
	 * Static and only set once init has run, so toasts shown before message 0 is handled would
	 * find it null.
	 */
	public static MyToast			slefToast;
	
	private SelectListAdapter		listAdapter;			//列表adapter
	/**
	 * Replaced by a fresh media-store query each time message 0 is handled; selectItem and
	 * searchItem are indexes into it.
	 */
	public static ArrayList<MusicBeen> musicBeens;			//列表内容数据
	private MusicUtil				musicUtil;				//音乐播放工具类
	public static int				height;					//屏幕高度
	/**
	 * Previous, play and next all check for 50000 before they index musicBeens.
	 */
	public static int				selectItem;				//当前播放位置，50000表示未选择
	private Drawable				musicDrawable;			//专辑图片
	private Intent 					intent;					//Intent对象，用来启动界面
	
	/**
	 * A field rather than a local because the posted Runnable in the search branch reads it later.
	 */
	private int 					searchItem;				//搜索数据位置
	
	private Handler 				handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		AdBannerManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
        //布局文件
        setContentView(R.layout.welcome);
        //初始化Handler
        initHandler();
	}
	
	//初始化数据
	public void init()
	{
		// Replaces the welcome layout. It must run before any view field or slefToast is used, and
		// it resets selectItem to the no-selection value.
		setContentView(R.layout.select);
		initFindViewById();
		musicUtil = new MusicUtil(this);
		musicBeens = new ArrayList<MusicBeen>();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		height = wm.getDefaultDisplay().getHeight();
		slefToast = new MyToast(this);
		slefToast.initToast();
		intent = new Intent();
		selectItem = 50000;
		select_search_et=(EditText)findViewById(R.id.select_search_et);
		select_search_iv=(ImageView)findViewById(R.id.select_search_iv);
		select_search_iv.setOnClickListener(this);
	}
	
	//初始化Handler
	public void initHandler()
	{
		// Created in onCreate, so its messages are handled on the main thread, where the view
		// updates in each case are allowed.
		this.handler = new Handler()
		{
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				switch (msg.what) 
				{
				case 0:
					init();
					//从媒体库中获得音乐列表
					musicBeens = musicUtil.getAllMusic(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
					//把获得的list传入adapter
					listAdapter = new SelectListAdapter(MusicSelectActivity.this, musicBeens);
					//设置适配器的listadapter
					music_list.setAdapter(listAdapter);
					break;
				case 1:
					// Falls back to the placeholder image when no album picture has been loaded.
					if (musicDrawable==null)
					{
						Log.e("--------------ee", "is null");
						select_albun_iv.setBackgroundResource(R.drawable.select_nopicture);
					}else
					{
						// setBackground(Drawable) needs API 16, which is why handleMessage carries
						// the NewApi suppression.
						select_albun_iv.setBackground(musicDrawable);
					}
					break;
				case 2:
					// Auto-advance wraps around: with 5 songs, finishing index 4 plays index 0.
					// The extra zero-delay setSelection runs after the current handler work
					// returns.
					if (selectItem==(musicBeens.size()-1))
					{
						selectItem = 0;
						playMusicComm(selectItem);
						music_list.postDelayed(new Runnable() {

							@Override
							public void run() {
								music_list.setSelection(selectItem);
							}
						}, 0);
					}else
					{
						selectItem ++;
						playMusicComm(selectItem);
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	public void initFindViewById()
	{
		//歌曲列表
		music_list = (ListView)findViewById(R.id.select_music_list);
		music_list.setOnItemClickListener(this);
		//上一曲
		select_befor_iv = (ImageView)findViewById(R.id.select_befor_iv);
		select_befor_iv.setOnClickListener(this);
		//播放/暂停
		select_play_iv = (ImageView)findViewById(R.id.select_play_iv);
		select_play_iv.setOnClickListener(this);
		//下一曲
		select_next_iv = (ImageView)findViewById(R.id.select_next_iv);
		select_next_iv.setOnClickListener(this);
		//歌曲名字
		select_music_name = (TextView)findViewById(R.id.select_music_name);
		//歌曲歌手
		select_music_singer = (TextView)findViewById(R.id.select_music_singer);
		//专辑图片
		select_albun_iv = (ImageView)findViewById(R.id.select_album_iv);
		//文件扫描
		select_file_iv = (ImageView)findViewById(R.id.select_file_iv);
		select_file_iv.setOnClickListener(this);
		//通知音
		select_music_iv = (ImageView)findViewById(R.id.select_music_iv);
		select_music_iv.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// On first launch listAdapter is null, so the check stops before touching the player and
		// always schedules a load. Later, the list is rebuilt 1.5 s after resume unless music is
		// still playing.
		if (listAdapter!=null&&MusicUtil.mediaPlayer.isPlaying()) 
		{
			return;	//回来时歌曲还在播放：保留列表和选中的歌曲
		}
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessageDelayed(msg,1500);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) 
	{
		switch (parent.getId()) 
		{
		case R.id.select_music_list:
			selectItem = position;
			music_list.setSelection(position);
			listAdapter.notifyDataSetChanged();
			// The completion listener is attached below, only after a song is tapped, so
			// auto-advance through message 2 starts from the first tap.
			MusicUtil.playMusic(musicBeens.get(position).getUrl());			
			select_play_iv.setBackgroundResource(R.drawable.select_play_music);
			select_music_name.setText(musicBeens.get(position).getTitle());
			select_music_singer.setText(musicBeens.get(position).getArtist());
			//播放完成之后的监听
			MusicUtil.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) 
				{
					// Posted to the handler so the advance to the next song runs in the handler's
					// case 2.
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			});
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.select_befor_iv:
			if (selectItem==50000)
			{
				slefToast.showMyToast("\u8bf7\u5148\u9009\u62e9\u6b4c\u66f2");
			}else
			{
				// Going back from the first song wraps to the last: with 5 songs, index 0 becomes
				// 4.
				if (selectItem==0)
				{
					selectItem = musicBeens.size()-1;
					playMusicComm(selectItem);
					music_list.postDelayed(new Runnable() {

						@Override
						public void run() {
							music_list.setSelection(selectItem);
						}
					}, 0);
				}else
				{
					selectItem--;
					playMusicComm(selectItem);
				}
			}
			break;
		case R.id.select_play_iv:
			if (selectItem==50000)
			{
				slefToast.showMyToast("\u8bf7\u5148\u9009\u62e9\u6b4c\u66f2");
			}else
			{
				// Toggles by asking the player whether it is playing, and sets the button image to
				// match.
				if (MusicUtil.mediaPlayer.isPlaying()) 
				{
					MusicUtil.pauseMusic();
					select_play_iv.setBackgroundResource(R.drawable.select_stop_music);
				}else
				{
					MusicUtil.startMusic();
					select_play_iv.setBackgroundResource(R.drawable.select_play_music);
				}
			}
			break;
		case R.id.select_next_iv:
			if (selectItem==50000)
			{
				slefToast.showMyToast("\u8bf7\u5148\u9009\u62e9\u6b4c\u66f2");
			}else
			{
				if (selectItem==(musicBeens.size()-1))
				{
					selectItem = 0;
					playMusicComm(selectItem);
					music_list.postDelayed(new Runnable() {

						@Override
						public void run() {
							music_list.setSelection(selectItem);
						}
					}, 0);
				}else
				{
					selectItem ++;
					playMusicComm(selectItem);
				}
			}
			break;
		case R.id.select_file_iv:
			// Playback stops before another screen opens. When this screen resumes without
			// playback, onResume reloads it and clears the selection.
			stopMusic();
			intent.setClass(this, MusicScanActivity.class);
			startActivity(intent);
			break;
		case R.id.select_music_iv:
			stopMusic();
			intent.setClass(this, MusicRingtonActivity.class);
			startActivity(intent);
			break;
			
		case R.id.select_search_iv://搜索
			//页面搜索
			if (select_search_et.getText().toString()==null||select_search_et.getText().toString().equals("")) 
			{
				slefToast.showMyToast("\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
			}else
			{
				int isIndex = 0;
					// A linear scan for the first title that contains the trimmed text; typing
					// "ab" matches "Cab". A match only scrolls the list; it does not play the
					// song.
					for (int i = 0; i < musicBeens.size(); i++) 
					{
						searchItem = i;
						isIndex = musicBeens.get(i).getTitle().indexOf(select_search_et.getText().toString().trim());
						if (isIndex!=-1) 
						{
							music_list.postDelayed(new Runnable() {

								@Override
								public void run() {
									music_list.setSelection(searchItem);
								}
							}, 0);
							break;
						}
					}
				// Only a failed scan leaves -1 here; a match breaks out with a non-negative index.
				if (isIndex==-1) 
				{
					slefToast.showMyToast("\u5bf9\u4e0d\u8d77\u6ca1\u6709\u641c\u7d22\u5230\u5339\u914d\u7684\u5185\u5bb9");
				}
			}
			break;
		default:
			break;
		}
	}
	
	//播放音乐的方法
	public void playMusicComm(int itemPosition)
	{
		music_list.setSelection(selectItem);
		listAdapter.notifyDataSetChanged();
		MusicUtil.playMusic(musicBeens.get(selectItem).getUrl());			
		select_play_iv.setBackgroundResource(R.drawable.select_play_music);
		select_music_name.setText(musicBeens.get(selectItem).getTitle());
		select_music_singer.setText(musicBeens.get(selectItem).getArtist());
	}
	
	/**
	 * Only acts while playing. It stops the player and shows the stopped image, so a paused player
	 * is left as it is.
	 */
	public static void stopMusic()
	{
		if (MusicUtil.mediaPlayer.isPlaying()) 
		{
			MusicUtil.mediaPlayer.stop();
			select_play_iv.setBackgroundResource(R.drawable.select_stop_music);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if (keyCode==KeyEvent.KEYCODE_BACK) 
		{
			// Exit takes two presses. The first shows a toast, flips the flag through
			// setProcessFlag and starts a 2000 ms DelayedUtil. A press while the flag is cleared
			// finishes the activity.
			if (DelayedUtil.processFlag) 
			{
				slefToast.showMyToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
				DelayedUtil.setProcessFlag();
				new DelayedUtil(2000).start();
			}else if(!DelayedUtil.processFlag)
			{
				// The player is stopped and released only when it is playing at exit.
				if (MusicUtil.mediaPlayer.isPlaying()) 
				{
					MusicUtil.mediaPlayer.stop();
					MusicUtil.mediaPlayer.release();
				}
				this.finish();
			}
		}
		// Returns false in every case, so the key event is not marked as consumed.
		return false;
	}
}
