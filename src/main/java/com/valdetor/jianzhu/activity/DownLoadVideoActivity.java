/*
 * Plays the lessons of one class in a video player across the top third of the screen, lists them
 * below it, and offers a popup from which lessons can be queued for offline download. onCreate
 * reads the login state and class id, wires the views, creates the player, starts a one-second
 * timer task, and then loads the lessons on a TaskExecutor thread. That loader builds
 * downloadItems, publishes it as AppDataManager.downloadItems and posts message 6 or 7 to
 * loadHandler. Playback goes through playVideo, which prepares the player asynchronously, and
 * onPrepared, which seeks to the position StudyStore keeps for videoUrl and starts. The download
 * popup and startDownload change states and local paths on the shared
 * AppDataManager.downloadItems, save offline records in StudyStore, and pass the item index on to
 * delayHandler.
 */
package com.valdetor.jianzhu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.VideoPlayLessonAdapter;
import com.valdetor.jianzhu.adapter.LessonStatusAdapter;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.ChapterItem;
import com.valdetor.jianzhu.model.LessonVideo;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.model.Lesson;
import com.valdetor.jianzhu.model.LessonDetail;
import com.valdetor.jianzhu.model.StorageUtils;
import com.valdetor.jianzhu.net.DataRepository;
import com.valdetor.jianzhu.service.StorageUtil;

import app.player.VideoPlayer;
import app.db.StudyStore;
import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.AuditionLauncher;
import app.util.ConvertUtils;
import app.util.DropDownMenu;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DownLoadVideoActivity extends BasicActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		View.OnClickListener {
	 /**
	  * Scheduled on timer every second by startProgressTimer and cancelled in onDestroy.
	  */
	 private TimerTask progressTask;
	 private RelativeLayout backLayout;
	 private ImageButton downloadManagerButton;
	 private ImageButton downloadButton;
	 /**
	  * One LessonVideo per loaded lesson, in the same order as lessonVideos; VideoListLoader fills
	  * it and shares it as AppDataManager.downloadItems.
	  */
	 private List<LessonVideo> downloadItems;
	 private List<DownloadItem> downloadedRecords;
	 /**
	  * Offline records keyed by video id, reloaded by loadDownloadRecords to set or clear each
	  * shared item's local path.
	  */
	 private HashMap<String, DownloadItem> downloadRecords;
	 private StudyStore downloadDao;
	 /**
	  * Filled from the player's definition map once a video is prepared.
	  */
	 private Map<String, Integer> positionMap;
	 String userId;
	 private String userName;
	 private WindowManager windowManager;
	 SeekBar seekBar;
	 TextView durationText;
	 private TextView timeText;	
	 /**
	  * Playback position read from StudyStore in onPrepared and written back when back is pressed
	  * in portrait while playing.
	  */
	 int savedPosition;
	 private ImageView coverImage;
	 /**
	  * Index into scaleOptions last used by buildVideoLayoutParams; 0 means the full display size
	  * and the other indexes scale the fitted size by their percentage.
	  */
	 private int scaleIndex=1;
	 private Timer timer=new Timer();
	 /**
	  * The first entry has no percent sign and selects the full display size; the others are
	  * parsed up to the percent sign, so 75% scales by 75/100.
	  */
	 private final String scaleOptions[] = {"满屏", "100%",
			"75%", "50%"};
	 private TextView titleText;
	 private TextView subtitleText;
	 private String classId;
	 /**
	  * Video id of the current lesson; an empty string means none is chosen yet, which makes
	  * setupVideoList take the first lesson's id.
	  */
	 String videoUrl="";
	 String videoKey="";
	 private String pendingUrl="";
	 /**
	  * Two thirds of the screen height, set in onCreate and used for the download popup's height.
	  */
	 private int panelHeight=0;
	 private DropDownMenu warnDialog;
	 private DropDownMenu confirmDialog;
	 private String fromActivity="";
	 PopupWindow morePopup;
	 String selectedVideo;	
	 int screenWidth;
	 int screenHeight;
	 SurfaceView surfaceView;	
	 private SurfaceHolder surfaceHolder;
	 private ImageView playButton;
	 private DropDownMenu tipDialog;
	 private ImageView fullButton;	
	VideoPlayLessonAdapter videoAdapter;
	LessonStatusAdapter downloadAdapter;
	 private ListView downloadList;
	 RelativeLayout titleLayout;
	 RelativeLayout playerLayout;
	 List<ChapterItem> courseItems=null;
	 VideoPlayer player;
	 List<Lesson> lessonVideos;
	 Handler uiHandler;
	 ProgressBar bufferProgress;
	 private RelativeLayout controlLayout; 
	 private RelativeLayout bottomLayout;
	 /**
	  * Set by onPrepared and cleared when the player is recreated or the surface is destroyed; the
	  * play button does nothing while it is false.
	  */
	 boolean playerReady;

	 /**
	  * Tracks the bottom control bar; setControlsVisible changes it only once the player reports a
	  * positive duration.
	  */
	 boolean controlsVisible=false;
	 /**
	  * When true, the play button calls prepare() on a player that is not playing before toggling
	  * it.
	  */
	 private boolean needsPrepare;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_download_video_ui);
	    	// Index 0 of the login state is the user id and index 1 the user name.
	    	this.userId=PrefsStore.getInstance().getLoginState(DownLoadVideoActivity.this)[0];
	    	courseItems = new ArrayList<ChapterItem>();
			downloadItems=new ArrayList<LessonVideo>();
			downloadedRecords=new ArrayList<DownloadItem>();
	    	this.userName=PrefsStore.getInstance().getLoginState(DownLoadVideoActivity.this)[1];
	    	downloadDao=StudyStore.getInstance(this);
	    	// getExtras() must be non-null and must carry a from string, or these calls throw.
	    	fromActivity=getIntent().getExtras().getString("from");
	    	if(fromActivity.equals("LessonActivity")){
	    		// A missing classId extra gives -1 and so the string "-1"; when the caller is not
	    		// LessonActivity, classId stays null and is passed to the loader as it is.
	    		classId=String.valueOf(getIntent().getExtras().getInt("classId", -1));
	    		AppDataManager.videoPath=classId;
	    	}    	
	    	// Views are looked up first because bindPlayButton, updateVideoLayout and the toolbar
	    	// setup all use the fields findViews assigns.
	    	findViews();
	        bindPlayButton();
	        initHandler();
	    	windowManager=(WindowManager) getSystemService(WINDOW_SERVICE);
	    	screenWidth=windowManager.getDefaultDisplay().getWidth();
		    screenHeight=windowManager.getDefaultDisplay().getHeight();
	    	// For example, a 1920-pixel-high screen gives a 1280-pixel panel.
	    	panelHeight=screenHeight*2/3;
	    	findDownloadList();
	        updateVideoLayout(screenWidth, screenHeight);
	        initProgressTask();
	        // Creates the player, which must exist before any call to playVideo or the surface
	        // callbacks.
	        startProgressTimer();
	        findToolbarViews();
	        bindToolbarListeners();     
	        // The lesson list is fetched off the main thread and its outcome comes back through
	        // loadHandler.
	        TaskExecutor.getInstance().execute(new VideoListLoader(classId));
		    ArchitectureApplication.getInstance().registerActivity(this);        
	    }	    
	 
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Result code 37 resumes the current video; the request code is not checked.
			switch (resultCode) {
			case 37:
				resumeCurrentVideo();
				break;
			default:
				break;
			}
		}
	    
	    /**
	     * Restarts videoUrl only when the user is logged in and a video id is set, with the CCEROR
	     * value treated like an empty one. It then highlights the first lesson whose downloadItems
	     * entry has that video id and stops searching.
	     */
	    private void resumeCurrentVideo(){
			if(!AppUtils2.isLoggedIn(this)){
				return;
			}
			if(videoUrl==null||videoUrl.equals("")||videoUrl.equals("CCEROR")){
				return;
			}
			
	    	coverImage.setVisibility(View.GONE);
	    	bufferProgress.setVisibility(View.VISIBLE);
			playVideo(videoUrl,videoKey,false);	  	
	        updateVideoLayout(screenWidth, screenHeight);
	        playButton.setImageResource(R.drawable.btn_pause);
	        for(int i=0;i<lessonVideos.size();i++){
	        	if(downloadItems.get(i).getVideoId().equals(videoUrl)){
	     			videoAdapter.setSelectedId(lessonVideos.get(i).getId());
	     			return;
	     		}
	        }
	    }
		@Override
		protected void onDestroy() {
			// The timer task is cancelled first; then the player is released and set to null, so
			// later null checks such as those in setControlsVisible and surfaceDestroyed skip it.
			progressTask.cancel();
			if (player != null) {
				player.release();
				player = null;
			}
			super.onDestroy();
		}
	    
		 private void initProgressTask(){
			 progressTask =new DownloadVideoProgressTimerTask(this);
		 }
		    
		 private void startProgressTimer(){
			 // Runs the task at once and then every 1000 ms; playerReady starts false, so the play
			 // button stays inert until onPrepared.
			 timer.schedule(progressTask, 0, 1000);
			 playerReady=false;
			 player = new VideoPlayer();
			 player.reset();
		 }
	    
	 /**
	  * Stops any current playback, resets the player and sets either a streamed source, whose key
	  * is resolved through ArchitectureApplication, or a local .pcm file. It then starts an
	  * asynchronous prepare whose completion arrives in onPrepared.
	  */
	 final void playVideo(final String url,final String key,boolean isLocal){
			try {
				if (player.isPlaying())
					player.stop();
				player.reset();
				 if(!isLocal){
					 player.setVideoSource(url,key, ArchitectureApplication.getInstance().resolveKey(key),this);
				 }else{
					 Log.e("localUrlaaa", "localUrl");
					 // The local path is built from the videoUrl field, not from url: a temp dir
					 // /x and videoUrl abc give /x/abc.pcm, so videoUrl must already name the
					 // clip.
					 String localUrl=new StringBuilder(StorageUtil.getTempVideoDir()).append("/").append(videoUrl).append(".pcm").toString();
					 player.setLocalSource(localUrl,this);
				 }					 
				player.prepareAsync();			
			} catch (Exception e) {	
			}
		}
	    
	    /**
	     * Sizes the player area to the full given width and one third of the given height, so
	     * 1080x1920 gives 1080x640. The same params object goes to both playerLayout and
	     * surfaceView, so the centring rule added after the first set is in it for both.
	     */
	    void updateVideoLayout(int width,int height){
	    	height=(height*1/3);
	    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);    	
		    playerLayout.setLayoutParams(layoutParams);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			surfaceView.setLayoutParams(layoutParams);
	    }
	    
	    private void initHandler(){
	        uiHandler = new ProgressUpdateHandler(this);
	    }
		
		private void bindPlayButton() {
			playButton.setOnClickListener(this);
		}
		
		private void findViews() {
			surfaceView = (SurfaceView) this.findViewById(R.id.player_SurfaceView);
			playButton = (ImageView) this.findViewById(R.id.player_btnPlay);
			bufferProgress = (ProgressBar) findViewById(R.id.player_bufferProgressBar);
			fullButton=(ImageView) findViewById(R.id.player_full);
			durationText=(TextView)findViewById(R.id.player_Duration);
			durationText.setText(ConvertUtils.formatDuration(0));
			playerLayout=(RelativeLayout) findViewById(R.id.player_r1);
			seekBar = (SeekBar) findViewById(R.id.player_skbProgress);
			seekBar.setOnSeekBarChangeListener(seekListener);
		    bottomLayout=(RelativeLayout) findViewById(R.id.player_BottomLayout);
		    subtitleText=(TextView) findViewById(R.id.player_subtitleText);
		    titleLayout=(RelativeLayout)findViewById(R.id.r2);
		    surfaceHolder = surfaceView.getHolder();		
			surfaceHolder.addCallback(this);
			surfaceView.setOnTouchListener(touchListener);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			fullButton.setOnClickListener(new OrientationClickListener(this));
			coverImage=(ImageView) this.findViewById(R.id.shuping_image);
		}
		
	    /**
	     * Does nothing until a player exists and reports a positive duration, so the control bar
	     * cannot be toggled before a video is loaded.
	     */
	    void setControlsVisible(int visibility,boolean isVisible){
			if(player==null)
				return;
			if(player.getDuration()<=0)
				return;
			controlsVisible=isVisible;
			bottomLayout.setVisibility(visibility);
	    }
			
		private void findDownloadList(){
			downloadList=(ListView)findViewById(R.id.downLoadList);
		}
		
		// 初始化工具栏区域控件
		private void findToolbarViews() {
			backLayout=(RelativeLayout)findViewById(R.id.backrelative);
			downloadManagerButton=(ImageButton)findViewById(R.id.download_manger);
			downloadButton=(ImageButton)findViewById(R.id.download);

			
		}

		// 为工具栏控件注册事件处理程序
		private void bindToolbarListeners() {
			backLayout.setOnClickListener(new FinishClickListener(this));
			downloadManagerButton.setOnClickListener(new ManagerClickListener(this));
			downloadButton.setOnClickListener(new  DownloadVideoPopupClickListener(this));									
		}
		
		
		 /**
		  * Binds lessonVideos to the list and starts playback. With no current videoUrl it takes
		  * the id and key from the first lesson's params, so lessonVideos must hold at least one
		  * item, and it shows a toast when that id is still empty. With a videoUrl already set, it
		  * replays that video and restores the selection held in selectedVideo.
		  */
		 final void setupVideoList(){
			videoAdapter=new VideoPlayLessonAdapter(this, lessonVideos);
			downloadList.setAdapter(videoAdapter);
		    if(videoUrl==null||videoUrl.equals("")){
				LessonDetail lessonDetail=AuditionLauncher.parseParams(lessonVideos.get(0).getParams());
				videoUrl=lessonDetail.getVideoId();
				videoKey=lessonDetail.getVideoKey();
				if(videoUrl==null||videoUrl.equals("")){
					Toast.makeText(DownLoadVideoActivity.this, "暂时没有课件", Toast.LENGTH_LONG).show();
				}else{
			    	coverImage.setVisibility(View.GONE);
			    	bufferProgress.setVisibility(View.VISIBLE);
					playVideo(videoUrl,videoKey,false);	  	
			        updateVideoLayout(screenWidth, screenHeight);
				}
			}else{
		    	coverImage.setVisibility(View.GONE);
		    	bufferProgress.setVisibility(View.VISIBLE);
				playVideo(videoUrl,videoKey,false);	  	
		        updateVideoLayout(screenWidth, screenHeight);
				videoAdapter.setSelectedId(selectedVideo);
			}
		    // Item clicks are handled only after the adapter is in place.
		    downloadList.setOnItemClickListener(new VideoListItemClickListener(this));
		}
		
		/**
		 * Shows the download popup at the bottom of the screen, with a height of panelHeight minus
		 * half the status bar height. It refreshes every shared download item's state from the
		 * user's offline records and fills the grid through LessonStatusAdapter.
		 */
		final void showMorePopup(){
			View view = LayoutInflater.from(this).inflate(R.layout.down_more_popu, null);
			 // 创建一个PopuWidow对象  
			morePopup = new PopupWindow(view,LayoutParams.MATCH_PARENT,  
	                panelHeight-ArchitectureApplication.getInstance().getStatusBarHeight(this)/2);  
	        morePopup.setFocusable(true);  
	        morePopup.setOutsideTouchable(false);  
	        morePopup.setBackgroundDrawable(new BitmapDrawable());   
	        morePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
	        ImageButton buttonClose=(ImageButton) view.findViewById(R.id.close_down);
			if(buttonClose!=null)
				buttonClose.setOnClickListener(new DialogDismissClickListener(this));
			// Each item whose video id matches a stored offline record gets state 3, and every
			// other item gets state 0. Only the first record's pass sets 0, so later passes keep
			// the earlier records' marks.
			downloadedRecords=StudyStore.getInstance(this).getOfflineClassesByUser(userId);
			// When no records come back, the items keep whatever states they held before.
			if(downloadedRecords!=null){
			for(int i=0;i<downloadedRecords.size();i++){
				String vid= downloadedRecords.get(i).getVideoId();				
					for(int y=0;y<AppDataManager.downloadItems.size();y++){
						// Each index is parsed before its video id is compared.
						AppUtils2.parseVideoId(y);
						if(vid.equals(AppDataManager.downloadItems.get(y).getVideoId())){
							AppDataManager.downloadItems.get(y).setDownloadState(3);		
						}else if(i==0){
							AppDataManager.downloadItems.get(y).setDownloadState(0);		
						}
					}					
			}
			}
			GridView contentGridView=(GridView) view.findViewById(R.id.content_down);
			downloadAdapter=new LessonStatusAdapter(this);
            contentGridView.setAdapter(downloadAdapter);
            contentGridView.setOnItemClickListener(new SelectItemClickListener(this));
            RelativeLayout downLayout=(RelativeLayout) view.findViewById(R.id.downRelativeLayout);
            downLayout.setOnClickListener(new SelectPendingClickListener(this));
            // Shows the storage summary only when the inflated layout has that text view.
            TextView menoryText=(TextView)view.findViewById(R.id.menory);
     		if(menoryText!=null)
     			menoryText.setText(StorageUtils.getStorageSummary());	
		}
		
		
	    /**
	     * Starts every shared item whose state is 2, in list order.
	     */
	    final void resumeDownloads(){
			for(int i=0;i<AppDataManager.downloadItems.size();i++){
				if(AppDataManager.downloadItems.get(i).getDownloadState()==2){
					startDownload(i);
				}
			}
		}
	    
		/**
		 * Requires mounted external storage and an item with no local path; otherwise nothing
		 * happens. When wifi is off and the wifi-only preference is on, it only shows a toast.
		 * Otherwise it saves an offline record for the item under the current user and cache path,
		 * then posts message 100 carrying the index to delayHandler after 100 ms.
		 */
		private void startDownload(int which) {
			// Preparation Work
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				
				return;
			}
			if (AppDataManager.downloadItems.get(which).getLocalPath()==null) {

					// If the file hasn't been downloaded
					if (!AppUtils2.isWifiEnabled(this)&& PrefsStore.getInstance().getWifiState(this)) {
						Toast.makeText(DownLoadVideoActivity.this,
								"当前没有wifi网络,使用3G观看或下载请更改设置",
								Toast.LENGTH_SHORT).show();
					} else {
						StudyStore.getInstance(this)
								.saveOfflineClass(
										AppDataManager.downloadItems.get(which).getVideoId(),
										AppDataManager.downloadItems.get(which).getVideoKey(),
										userId,
										AppDataManager.cachePath,
										AppDataManager.downloadItems.get(which).getTitle(),
										"0","","",AppDataManager.videoPath+"","");
						// msg.obj carries the index boxed as an Integer, so the handler can find
						// the same item.
						Message msg=new Message();
						msg.what=100;
						msg.obj=which;
						delayHandler.sendMessageDelayed(msg, 100);	
					}
				}
			}
				
		private Handler delayHandler=new DownloadStartHandler(this);
		
		/**
		 * Sets each shared item's local path from the user's offline record with the same video
		 * id, and clears it when there is none, so startDownload acts only on items without a
		 * record. An item that has no video id yet is parsed first, so the lookup has a key.
		 */
		final void loadDownloadRecords(){
			downloadRecords=StudyStore.getInstance(this).getOfflineClassMap(userId);
		        if(AppDataManager.downloadItems!=null){
			for(int i=0;i<AppDataManager.downloadItems.size();i++){
				if(AppDataManager.downloadItems.get(i).getVideoId()==null){
					AppUtils2.parseVideoId(i);
				}
				if((downloadRecords!=null)&&downloadRecords.containsKey(AppDataManager.downloadItems.get(i).getVideoId())){
					String path=downloadRecords.get(AppDataManager.downloadItems.get(i).getVideoId()).getPath();
					AppDataManager.downloadItems.get(i).setLocalPath(path);
				}else{
					AppDataManager.downloadItems.get(i).setLocalPath(null);
				}
			}			
		        }
		}	   
		 /**
		  * Receives message 6 or 7 from VideoListLoader.
		  */
		 private Handler loadHandler=new DownloadVideoListHandler(this);
		    
		@Override
		protected void onResume() {
			super.onResume();
			AVAnalytics.onResume(this);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Pausing rather than stopping keeps the prepared state, so the play button can resume
			// later.
			if(player.isPlaying()){
				player.pause();
				playButton.setImageResource(R.drawable.btn_play);
			}
			AVAnalytics.onPause(this);
		}
		
		 
		/**
		 * The play button toggles between pause and start only after onPrepared has run. The
		 * shuping_top case restarts videoUrl from the beginning of its prepare, or shows a toast
		 * when no video is set.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shuping_top:
				if(videoUrl==null||videoUrl.equals("")){
					Toast.makeText(DownLoadVideoActivity.this, "暂时没有课件", Toast.LENGTH_LONG).show();
					break;
				}
			    	coverImage.setVisibility(View.GONE);
			    	bufferProgress.setVisibility(View.VISIBLE);
					playVideo(videoUrl,videoKey,false);	  	
			        updateVideoLayout(screenWidth, screenHeight);
					break;
			case R.id.player_btnPlay:
					if(playerReady){
						// Any exception from prepare is caught, and the toggle below still runs.
						if (needsPrepare) {
							if (!player.isPlaying()){
								try {
									player.prepare();
								} catch (Exception e) {}
								}
						}
						if (player.isPlaying()) {
							player.pause();
							playButton.setImageResource(R.drawable.btn_play);
						} else {
							player.start();
							playButton.setImageResource(R.drawable.btn_pause);
						}
					}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Binds the player to this surface and registers the activity for buffering and
				// prepared callbacks, which is how onPrepared learns that prepareAsync has
				// finished.
				player.setDisplay(surfaceHolder);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setOnBufferingUpdateListener(this);
				player.setOnPreparedListener(this);
			} catch (Exception e) {
			}
		}		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {			
			 // getDisplayRotation returns the display rotation from Display.getOrientation, and that
			 // value is compared with Configuration.ORIENTATION_PORTRAIT here.
			 if(getDisplayRotation(DownLoadVideoActivity.this)==Configuration.ORIENTATION_PORTRAIT){
		            // In portrait the buffer is fixed to the whole display size; otherwise the
		            // size reported by the callback is used.
		            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);            
		            int widthPixels = wm.getDefaultDisplay().getWidth();
		            int heightPixels =  wm.getDefaultDisplay().getHeight();
		            holder.setFixedSize(widthPixels, heightPixels);
		        }
		        else{
		        	holder.setFixedSize(width, height);	            	
		        }
			 // The display is set again so the player draws into the resized holder.
			 player.setDisplay(holder);
		}		
		
	    private int getDisplayRotation(Context context){
	    	 WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	         return wm.getDefaultDisplay().getOrientation();
	    }
	    
		    /**
		     * Stopping and resetting drops the prepared source, so playerReady is cleared and the
		     * video has to be prepared again through playVideo.
		     */
		    @Override
		    public void surfaceDestroyed(SurfaceHolder holder) {
		    	 if (player != null) {
		    		 player.stop();
		    		 player.reset();
		    		 playerReady=false;
		         }
		    }
				    
		    @Override
		    public void onPrepared(MediaPlayer mp) {
		    	 // Set first, so the play button works even if the seek or start below throws.
		    	 playerReady=true;
		   	    try {	
		   	    	// the player is already prepared here; preparing it again would throw
		   	    	positionMap=player.getDefinitionMap();
		   	    	bufferProgress.setVisibility(View.GONE);
		   	    	// Resumes from the position StudyStore keeps for videoUrl, the same key
		   	    	// onKeyUp writes with saveVideoPosition.
		   	    	savedPosition=StudyStore.getInstance(DownLoadVideoActivity.this).getVideoPosition(videoUrl);
		   	    	player.seekTo(savedPosition);
		   	    	player.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		    @Override
		    public void onBufferingUpdate(MediaPlayer mp, int percent) {		    	 
		    	// The buffered percentage is shown as the seek bar's secondary progress.
		    	seekBar.setSecondaryProgress(percent);		   
		    }
		    
		    SeekBar.OnSeekBarChangeListener seekListener= new VideoSeekBarListener(this);
		    
		
			private View.OnTouchListener touchListener=new DownloadVideoTouchListener(this);
			
			/**
			 * In landscape the player area fills its parent, the surface is sized by
			 * buildVideoLayoutParams with index 0 (the full display size) and centred, and the
			 * title bar is hidden. In portrait the one-third layout and the title bar come back.
			 */
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					RelativeLayout.LayoutParams surfaceParams=buildVideoLayoutParams(0);
					surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					RelativeLayout.LayoutParams playerParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					playerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					playerLayout.setLayoutParams(playerParams);
					surfaceView.setLayoutParams(surfaceParams);
					surfaceHolder.setFixedSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					player.setDisplay(surfaceHolder);
					titleLayout.setVisibility(View.GONE);
				} else {	
					updateVideoLayout(screenWidth, screenHeight);
					surfaceHolder.setFixedSize(screenWidth, screenHeight);
					player.setDisplay(surfaceHolder);
					titleLayout.setVisibility(View.VISIBLE);
				}
			}
			
			/**
			 * Back in landscape switches to portrait instead of leaving. Back in portrait saves
			 * the position if a video is playing, stops it and finishes. Back under any other
			 * requested orientation is consumed with no action, since every back press returns
			 * true.
			 */
			@Override
			public boolean onKeyUp(int keyCode, KeyEvent event) {
			    if(keyCode==KeyEvent.KEYCODE_BACK){	
					if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						updateVideoLayout(screenWidth, screenHeight);
						titleLayout.setVisibility(View.VISIBLE);
					} else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						if(player.isPlaying()){
				    		savedPosition=player.getCurrentPosition();
				    		player.stop();
				   	    	Log.e("onKey----","vPosition:"+savedPosition);
				    		StudyStore.getInstance(this).saveVideoPosition(videoUrl, savedPosition);
				    	}
						finish();
					}			
			    return true;
			    }			
				return super.onKeyUp(keyCode, event);
			}
			
		    /**
		     * Fits the video to the screen while keeping its aspect ratio, then applies
		     * scaleOptions[scaleIndex] and stores the index in the field. It reads the video size
		     * from the player, so a prepared video is needed.
		     */
		    final RelativeLayout.LayoutParams buildVideoLayoutParams(int scaleIndex) {
				this.scaleIndex = scaleIndex;
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int widthScreen = wm.getDefaultDisplay().getWidth();
				int heightScreen = wm.getDefaultDisplay().getHeight();
				int widthVideo = player.getVideoWidth();
				int heightVideo = player.getVideoHeight();
				int width;
				int height;
				// 视频本身大小超过屏幕
				if (widthVideo > widthScreen || heightVideo > heightScreen) {
					// Larger case: a 1920x1080 video on a 1280x720 screen gives ratios 1.5 and
					// 1.5, so dividing by 1.5 gives 1280x720.
					float widthRatio = (float) widthVideo / (float) widthScreen;
					float heightRatio = (float) heightVideo / (float) heightScreen;
					float ratio = Math.max(widthRatio, heightRatio);
					width = (int) Math.ceil((float) widthVideo / ratio);
					height = (int) Math.ceil((float) heightVideo / ratio);
				}
				// 视频本身大小小于屏幕
				else {
					// Smaller case: a 640x360 video on a 1280x800 screen gives ratios 2 and about
					// 2.22; the minimum, 2, gives 1280x720, so the video fits in both directions.
					float widthRatio = (float) widthScreen / (float) widthVideo;
					float heightRatio = (float) heightScreen / (float) heightVideo;
					float ratio = Math.min(widthRatio, heightRatio);
					width = (int) Math.ceil((float) widthVideo * ratio);
					height = (int) Math.ceil((float) heightVideo * ratio);
				}
				String scaleOption = scaleOptions[scaleIndex];
				// "75%" parses to 75, so 1280x720 becomes 960x540; index 0 has no percent sign and
				// uses the full display size instead of the fitted one.
				if (scaleOption.indexOf("%") > 0) {
					String percent = scaleOption.substring(0, scaleOption.indexOf("%"));
					int percentValue = ConvertUtils.parseIntSafe(percent);
					width = (width * percentValue) / 100;
					height = (height * percentValue) / 100;
				}
				else{
					width=wm.getDefaultDisplay().getWidth();
					height=wm.getDefaultDisplay().getHeight();
				}
				return new RelativeLayout.LayoutParams(width, height);
			}
				
			/**
			 * Carries the class id given in onCreate and loads that class's lessons once.
			 */
			@SuppressWarnings("rawtypes")
			private class VideoListLoader implements Runnable{
				private String classId;
				 
				 public VideoListLoader(String classId){
					 this.classId=classId;	    		
				 }
		    	
				/**
				 * Runs on a TaskExecutor thread and fills downloadItems in step with lessonVideos.
				 * Message 6 on loadHandler reports success and 7 reports that nothing was loaded,
				 * an empty list included. Integer.parseInt throws on a non-numeric id or duration.
				 */
				@Override
				public void run() {		
					// lessonVideos is assigned here on the worker thread, before message 6 is
					// sent.
					lessonVideos=DataRepository.getInstance().loadLessons(this.classId);
					if(lessonVideos!=null&&!lessonVideos.isEmpty()){
						for(int i=0;i<lessonVideos.size();i++){
				    		 LessonVideo item=new LessonVideo();
							item.setParams(lessonVideos.get(i).getParams());
							item.setId(Integer.parseInt(lessonVideos.get(i).getId()));
							item.setTitle(lessonVideos.get(i).getTitle());
							item.setDuration(Integer.parseInt(lessonVideos.get(i).getDuration()));
							item.setDescription(lessonVideos.get(i).getDescription());
				    		 LessonDetail lessonDetail=AuditionLauncher.parseParams(lessonVideos.get(i).getParams());
				    		 item.setVideoId(lessonDetail.getVideoId());
				    		 item.setVideoKey(lessonDetail.getVideoKey());
				    		 // The parsed id is also written back onto the lesson, so the
				    		 // downloaded-state check below can compare it.
				    		 lessonVideos.get(i).setVideoId(lessonDetail.getVideoId());
				    		 downloadItems.add(item);
						}
						// Lessons whose video id matches a completed offline record are marked
						// with state 1.
						List<DownloadItem> downloadedRecords=downloadDao.getCompletedOfflineClasses(userId);
						if(downloadedRecords!=null){
							for(int i=0;i<lessonVideos.size();i++){
								for(int y=0;y<downloadedRecords.size();y++){
									if(lessonVideos.get(i).getVideoId().equals(downloadedRecords.get(y).getVideoId())){
										lessonVideos.get(i).setDownloadState(1);
									}
								}
							}
						}
						// Published before message 6, so code run from the handler sees the filled
						// list.
						AppDataManager.downloadItems=downloadItems;
						loadHandler.sendEmptyMessage(6);
					}else{
						loadHandler.sendEmptyMessage(7);
					}
				}  	
			 }
}
