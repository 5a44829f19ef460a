/*
 * Cuts a part out of one MP3 and saves it as a ringtone. onCreate loads the song with
 * Mp3FrameReader, gives its gains to the waveform and sets the part to the whole song. Each click
 * then steps start or end by one second and ends in update(), which shows both times and passes
 * them to the waveform as frame numbers. Preview plays the shared MusicUtil.mediaPlayer from start
 * while handler message 1 polls until end. Saving hands FileSaveDialog a message with what 0, and
 * the handler turns the name in its obj into a file.
 */
package com.example.musicmake;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.musicmake.util.Mp3FrameReader;
import com.example.musicmake.util.MusicUtil;
import com.example.musicmake.view.FileSaveDialog;
import com.example.musicmake.view.HelpDialog;
import com.example.musicmake.view.WaveformView;

import java.io.File;
import java.io.IOException;

/**
 * 铃声制作界面：选出歌曲的一段，试听，保存为铃声
 */
public class MusicMakeActivity extends Activity implements View.OnClickListener
{
	public static String			songName;			//歌名
	private String					url;				//歌曲路径
	private Mp3FrameReader			reader;				//歌曲的帧
	private WaveformView			waveform;			//波形
	private TextView				start_time_tv;		//开始时间
	private TextView				end_time_tv;		//结束时间
	private ImageView				make_play;			//试听/停止
	/**
	 * onClick keeps 0 <= start and end <= the song's length, and refuses any step that would put
	 * start at or past end.
	 */
	private double					start;				//开始（秒）
	private double					end;				//结束（秒）
	private boolean					playing;			//是否在试听
	private Handler					handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make);
		url = getIntent().getStringExtra("url");
		songName = getIntent().getStringExtra("title");
		try
		{
			// The reader throws IOException for a file it can't parse; the screen then toasts and
			// closes, and the return keeps the rest of onCreate away from the null reader.
			reader = new Mp3FrameReader(new File(url));
		} catch (IOException e)
		{
			MusicSelectActivity.slefToast.showMyToast("对不起无法读取该歌曲");
			finish();
			return;
		}
		((TextView) findViewById(R.id.make_song_name)).setText(songName);
		((TextView) findViewById(R.id.make_artist_name)).setText(getIntent().getStringExtra("artist"));
		waveform = (WaveformView) findViewById(R.id.waveform);
		waveform.setLevels(reader.getGains());
		start_time_tv = (TextView) findViewById(R.id.start_time_tv);
		end_time_tv = (TextView) findViewById(R.id.end_time_tv);
		make_play = (ImageView) findViewById(R.id.make_play);
		int[] buttons = { R.id.start_del, R.id.start_add, R.id.end_del, R.id.end_add, R.id.make_play, R.id.make_help, R.id.make_save, R.id.make_cansle_iv };
		for (int id : buttons)
		{
			findViewById(id).setOnClickListener(this);
		}
		end = reader.getSeconds();
		initHandler();
		update();
	}

	public void initHandler()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 0:	//保存对话框：msg.obj 为铃声名字
					saveRington((String) msg.obj);
					break;
				case 1:	//试听进度，到结束时间停止
					// Polling goes on only while all three hold: preview on, player playing, and
					// position in ms below end * 1000, e.g. 3000 for an end of 3 s. The song
					// finishing or passing end both lead to stopPlay.
					if (playing && MusicUtil.mediaPlayer.isPlaying() && MusicUtil.mediaPlayer.getCurrentPosition() < end * 1000)
					{
						update();
						// A 100 ms interval lets playback run up to about 100 ms past end before
						// it stops.
						sendEmptyMessageDelayed(1, 100);
					}else
					{
						stopPlay();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.start_del:
			start = Math.max(0, start - 1);
			break;
		case R.id.start_add:
			if (start + 1 < end)
			{
				start++;
			}
			break;
		case R.id.end_del:
			if (end - 1 > start)
			{
				end--;
			}
			break;
		case R.id.end_add:
			end = Math.min(reader.getSeconds(), end + 1);
			break;
		case R.id.make_play:
			if (playing)
			{
				stopPlay();
			}else
			{
				startPlay();
			}
			break;
		case R.id.make_help:
			new HelpDialog(this, R.style.dialog).show();
			break;
		case R.id.make_save:
			new FileSaveDialog(this, R.style.dialog, Message.obtain(handler, 0)).show();
			break;
		case R.id.make_cansle_iv:
			stopPlay();
			finish();
			break;
		default:
			break;
		}
		update();
	}

	//返回键同取消：停止试听并关闭
	@Override
	public void onBackPressed()
	{
		onClick(findViewById(R.id.make_cansle_iv));
	}

	//从开始时间试听
	private void startPlay()
	{
		MusicUtil.playMusic(url);
		// With no completion listener, the poll in handler case 1 is the only thing that reacts
		// when playback ends.
		MusicUtil.mediaPlayer.setOnCompletionListener(null);
		MusicUtil.mediaPlayer.seekTo((int) (start * 1000));
		playing = true;
		make_play.setBackgroundResource(R.drawable.make_stop);
		handler.sendEmptyMessage(1);
	}

	private void stopPlay()
	{
		handler.removeMessages(1);
		// Pausing only when this screen's preview is running means cancel or back without a
		// preview leaves the shared player as it was.
		if (playing && MusicUtil.mediaPlayer.isPlaying())
		{
			MusicUtil.pauseMusic();
		}
		playing = false;
		make_play.setBackgroundResource(R.drawable.make_play);
		update();
	}

	//显示开始、结束时间和波形
	private void update()
	{
		// The cast applies to start before the division, so both parts are whole numbers: 75.5 s
		// gives 75 / 60 = 1 and 75 % 60 = 15, shown as 01:15.
		start_time_tv.setText(String.format("%02d:%02d", (int) start / 60, (int) start % 60));
		end_time_tv.setText(String.format("%02d:%02d", (int) end / 60, (int) end % 60));
		int playback = playing ? reader.secondsToFrame(MusicUtil.mediaPlayer.getCurrentPosition() / 1000.0) : -1;
		waveform.setParameters(reader.secondsToFrame(start), reader.secondsToFrame(end), playback);
	}

	//把开始到结束的帧写成铃声文件
	private void saveRington(String name)
	{
		File folder = new File("/sdcard/media/audio/ringtones");
		folder.mkdirs();
		try
		{
			// Frames, not seconds, bound the written file, so its length matches the chosen part
			// only to within one frame; a write error becomes a toast.
			reader.write(new File(folder, name + ".mp3"), reader.secondsToFrame(start), reader.secondsToFrame(end));
			MusicSelectActivity.slefToast.showMyToast("保存成功");
		} catch (IOException e)
		{
			MusicSelectActivity.slefToast.showMyToast("对不起保存失败");
		}
	}
}
