/*
 * Scans external storage for folders that contain mp3 files and lets the user browse the songs in
 * one folder. onResume posts message 2 after a delay; the handler shows the loading layout and
 * starts a worker thread running getListFiles. Its recursive listFile posts message 1 for each
 * subdirectory so the loading label shows progress, and message 3 hands the folder list back to
 * the UI thread. Tapping a folder fills the static musicBeens through getFileList and switches to
 * scan_music_list. The return button steps back from songs to folders before it finishes the
 * screen.
 */
package com.example.musicmake;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.musicmake.adapter.FileListAdapter;
import com.example.musicmake.adapter.ScanListAdapter;
import com.example.musicmake.been.FileBeen;
import com.example.musicmake.been.MusicBeen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicScanActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private ImageView scan_return ; 
	private ListView scan_file_list ; //查找到歌曲的文件夹
	private RelativeLayout scan_loading_layout;
	private TextView scan_loading_root ;
	private ListView scan_music_list ; //文件夹下的歌曲列表
	private ImageView scan_fresh ;
	private FileListAdapter fileListAdapter;
	private ScanListAdapter scanListAdapter;
	/**
	 * Set on the UI thread in handler case 2 before the worker thread starts; the thread reads it
	 * as the scan root.
	 */
	String directory ; 
	private ArrayList<FileBeen> fileBeens ; //后台查找到歌曲的文件夹
	private MusicBeen musicBeen ;  //获取某一文件夹下的歌曲
	/**
	 * Cleared before each folder is opened and filled by getFileList, which returns this same
	 * instance, so the adapter is bound to it.
	 */
	public static ArrayList<MusicBeen> musicBeens  ; // 某一文件夹 歌曲集合
	private final int COMPLETE = 100 ;
	
    /**
     * Written by listFile for each entry it visits; it holds the path posted in message 1.
     */
    private File childFile ; 
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);
		init();
	}
	
	public void init()
	{
		scan_return = (ImageView) findViewById(R.id.scan_return);
		scan_return.setOnClickListener(this);
		scan_fresh = (ImageView) findViewById(R.id.scan_fresh);
		scan_fresh.setOnClickListener(this);
		scan_file_list = (ListView) findViewById(R.id.scan_file_list);
		scan_file_list.setOnItemClickListener(this);
		scan_music_list = (ListView) findViewById(R.id.scan_music_list);
		scan_music_list.setOnItemClickListener(this);
		fileBeens = new ArrayList<FileBeen>();
		scan_loading_layout = (RelativeLayout) findViewById(R.id.scan_loading_layout);
		scan_loading_root = (TextView) findViewById(R.id.scan_loading_root);
		musicBeens = new ArrayList<MusicBeen>();
	}
	
	
	/** 如果SD卡存在，返回全路径的第一层文件和文件夹列表 **/   
	public List<Map<String, Object>> getList()     
	{
	      
		// Each top-level entry name is wrapped in a map under the key "text_content". The list is
		// empty when storage is not mounted or the root is empty.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	      
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))   
		{
			// 判断SD卡是否存在  
			File SDFile = Environment.getExternalStorageDirectory(); // 获取外部存储设备的根目录
			File sdPath = new File(SDFile.getAbsolutePath());        //获取绝对路径
			       
			if(sdPath.listFiles().length>0)
			{
				for (File file : sdPath.listFiles())    
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("text_content", file.getName());
					list.add(map);
					System.out.println("name-->" + file.getName());
			        	 
			        	 
				}   
                return list;   
               }
		}  
	   return list;
	}  
	
	/*
	 * 获取 此根目录下 所有含有 mp3 音乐的 文件的根目录
	 * path 根目录路径 
	 * suffix 指定的后缀名
	 * isdepth 是否遍历子文件夹
	 */
	public synchronized ArrayList<FileBeen> getListFiles(String path, String suffix, boolean isdepth)
	{
		File file = new File(path);
		ArrayList<FileBeen> fileBeens = new ArrayList<FileBeen>(); //每次查找用新的集合，防止第二次出现两次数据，也不改动正在显示的列表
	    return listFile(fileBeens , file, suffix, isdepth);
	}
	
	/*
	 *  递归调用 获取所有含有 mp3 音乐的 文件的根目录
	 * 
	 */
	private FileBeen fileBeen ; 
	/**
	 * Reset to false before each file and set to true when that file's folder is already
	 * collected.
	 */
	private boolean isRepeat = false;  //两次的filerot是否相同
	private ArrayList<FileBeen> listFile(ArrayList<FileBeen> beens ,File f, String suffix, boolean isdepth)
	{
		File[] dirFile;
	    // When the path is not a directory, the method prints a message and returns beens
	    // unchanged.
	    if (!f.isDirectory())
	    {
	       System.out.println("你输入的不是一个文件夹，请检查路径是否有误！！");
	    } else
	    {
	    	dirFile = f.listFiles();
	    	if (dirFile == null) //无法读取的文件夹
	    	{
	    		return beens;
	    	}
	        //遍历此文件夹下的文件
	    	for (int i =0; i < dirFile.length; i++)
	    	{	    		
	    		 childFile = dirFile[i];
	    	
	            // For a subdirectory, its path is posted with a 100 ms delay to update the label,
	            // then the method recurses with the same beens. Folders found at every depth
	            // therefore build up in one list.
	            if (dirFile[i].isDirectory())
	            {
	            	Message msg2 = Message.obtain();
	            	msg2.what = 1; 
	            	msg2.obj = childFile.getAbsoluteFile();
	            	handler.sendMessageDelayed(msg2, 100);
	            	 //如果是文件夹，继续遍历该文件夹下的所有文件
	            	listFile(beens,dirFile[i], suffix, isdepth);
	            }
	            else
	            {
	            	
	            	setRepeat(false);
	            	String filePath = dirFile[i].getAbsolutePath().trim();
	            	// An empty suffix skips matching entirely, so no file is added.
	            	if(!suffix.equals(""))
	            	{
		            	int begIndex = filePath.lastIndexOf("."); //获取后缀名前的分隔符"."在字符串中的位置
		            	if (begIndex != -1)
		                {
		            		// For "/sdcard/Music/a.mp3", begIndex points at the last dot and the
		            		// substring is "mp3", which equals suffix. String.equals is
		            		// case-sensitive, so "A.MP3" does not match.
		            		if (filePath.substring(begIndex + 1, filePath.length())//由这个分隔符+1开始,到结尾的这段字符，即后缀名
		                        .equals(suffix))
		            		{
		            			Log.e("---------------eee", "filePath:"+filePath  );
		            			fileBeen = new FileBeen();
		            			// The entry stores the parent folder, not the file, so a folder
		            			// holding many mp3s produces one entry once duplicates are
		            			// removed.
		            			fileBeen.setFileName(dirFile[i].getParentFile().getName());
		            			fileBeen.setFileRoot(dirFile[i].getParentFile().getAbsolutePath());
		            			if(beens.size()>0)  //判断文件夹是否存在相同的，去掉重复的文件夹
		            			{
		            				// Linear search of the roots collected so far; the first match
		            				// marks the file as a repeat and stops the search.
		            				for(int j = 0 ; j<beens.size(); j++)
		            				{
		            					if(fileBeen.getFileRoot().equals(beens.get(j).getFileRoot()))
		            					{
		            						setRepeat(true);
		            						break;
		            					}
		            				}
		            			}
		            			
		            			if(!isRepeat())
		            			{
		            				beens.add(fileBeen);
		            			}
		            			
		            			
		            		}

		                }
	            	}
             
                }
	    	}         
	    }       
           return beens;
     }

		@Override
		protected void onResume()
		{
			super.onResume();
			
			Message msg = Message.obtain();  //每次在此activity加载的时候 就在后台线程查找 歌曲结果
			msg.what = 2;
			// Delayed 500 ms before the scan starts.
			handler.sendMessageDelayed(msg, 500);  //延时发送 500ms
			
		}
		
		private Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch(msg.what)
				{
				case 1:
					if(msg.obj !=null)
					{
						scan_loading_root.setText(msg.obj.toString());  //更新文件加载路径
					}
					break;
				case 2:
					// Runs on the UI thread: it hides both lists, shows loading, and moves the
					// slow scan off the UI thread. The results come back as message 3, because the
					// views may only be changed on the UI thread.
					scan_loading_layout.setVisibility(View.VISIBLE); //显示loading
					scan_file_list.setVisibility(View.GONE);  //隐藏歌曲
					scan_music_list.setVisibility(View.GONE);
					directory=Environment.getExternalStorageDirectory().getAbsolutePath();
					new Thread()
					{
						@Override
						public void run()
						{
							ArrayList<FileBeen> beens = getListFiles(directory, "mp3", true);
							if(beens!=null)
							{ 
								Message msg = Message.obtain();
								msg.what = 3;
								msg.obj = beens; //查找结果交给界面线程
								handler.sendMessage(msg);
							}
						}
					}.start();
					break;
				case 3: // 查找音乐完成
					// Replaces fileBeens, which onItemClick uses to look up the tapped folder's
					// root.
					fileBeens = (ArrayList<FileBeen>) msg.obj;
					scan_loading_layout.setVisibility(View.GONE);
					fileListAdapter = new FileListAdapter(MusicScanActivity.this, fileBeens);
					scan_file_list.setAdapter(fileListAdapter);
					scan_file_list.setVisibility(View.VISIBLE);//显示查寻结果
					break;
					
				}
			}
		};
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.scan_return: 
			// With the folder list visible, the screen closes; with the song list visible, it
			// returns to the folders. During loading both lists are hidden, so nothing happens.
			if(scan_file_list.getVisibility()==View.VISIBLE)
			{
				finish();
			}else if(scan_music_list.getVisibility()==View.VISIBLE)
			{
				scan_music_list.setVisibility(View.GONE);
				scan_file_list.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.scan_fresh:
			
			// Refresh reruns the scan immediately, without onResume's delay.
			handler.sendEmptyMessage(2);

			
			break;
		}
	}
		
		public boolean isRepeat()
		{
			return isRepeat;
		}

		public void setRepeat(boolean isRepeat)
		{
			this.isRepeat = isRepeat;
		}
		
		/*
		 * 获取某个根目录下的所有符合 指定后缀名的 文件
		 * root 需要遍历的根目录
		 * suffix 指定的后缀名
		 */
		
		
		public ArrayList<MusicBeen>  getFileList(String root , String suffix)
		{
			File file = new File(root);
			File[] files = file.listFiles(); 	
			// Every entry gets a url, but only names whose text after the last dot equals suffix
			// are added.
			for(File itemFile : files)
			{
				musicBeen = new MusicBeen();
				musicBeen.setUrl(itemFile.getAbsolutePath());
				String allName = itemFile.getName();
				int begIndex = allName.lastIndexOf(".");
				if (begIndex != -1)
	            {
	        		if (allName.substring(begIndex + 1, allName.length())
	                    .equals(suffix))
	        		{
	        			String title ; 
	        			String artist ; 
	        			// Uses the last hyphen: "Singer-Song.mp3" gives artist "Singer" and title
	        			// "Song.mp3", extension included. "A-B-C.mp3" gives artist "A-B". With no
	        			// hyphen, the title is the whole name and the artist is "未知".
	        			int lineIndex = allName.lastIndexOf("-");
	        			if(lineIndex !=-1)
	        			{
	        				title = allName.substring(lineIndex+1, allName.length());//歌名 
	            			artist = allName.substring(0, lineIndex);  //歌手
	        			}
	        			else
	        			{
	        				title = allName;
	        				artist = "未知";
	        			}
	        			musicBeen.setTitle(title);
	        			musicBeen.setArtist(artist);
	        			musicBeens.add(musicBeen);
	        		}   //判断后缀结束

	            }
				 
			}
			
			// Returns the static musicBeens itself, not a copy.
			return musicBeens;
	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long arg3)
		{
			switch(parent.getId())
			{
			case R.id.scan_file_list:				
				// Cleared first because getFileList only appends.
				musicBeens.clear();
				// position indexes fileBeens as delivered by the last message 3.
				scanListAdapter = new ScanListAdapter(MusicScanActivity.this, getFileList(fileBeens.get(position).getFileRoot(), "mp3"));
				scan_music_list.setAdapter(scanListAdapter);
				scan_music_list.setVisibility(View.VISIBLE);
				scan_file_list.setVisibility(View.GONE);
				
				break;
			}
		}
}
