/*
 * Plays lesson videos for one class in a SurfaceView and lists that class's lessons for playback
 * and download. onCreate reads the classId extra, builds the views, schedules a once-per-second
 * progress task, creates the player and starts a background ClassListLoader, which reports back to
 * messageHandler with message 6 on success or 7 with no data. The player gets its display only in
 * surfaceCreated, and onPrepared sets isPrepared, which gates play and pause. Download state is
 * shared through the static AppDataManager.downloadItems list, filled by the loader and updated by
 * refreshDownloadStatus from stored offline-class records.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.VideoPlayLessonAdapter;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.LessonVideo;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.model.Lesson;
import com.valdetor.jianzhu.model.LessonDetail;
import com.valdetor.jianzhu.model.StorageUtils;
import com.valdetor.jianzhu.net.DataRepository;
import com.valdetor.jianzhu.service.VideoDownLoadService;
import app.storage.PrefsStore;
import app.db.StudyStore;
import app.util.AppUtils2;
import app.util.AuditionLauncher;
import app.util.ConvertUtils;
import app.util.DropDownMenu;
import app.util.TaskExecutor;
import app.player.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends BasicActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		View.OnClickListener {
	/**
	 * Filled by ClassListLoader and then published as AppDataManager.downloadItems, so both names
	 * refer to the same list object.
	 */
	private List<LessonVideo> videoList;

	public static final String apiKey = "YOUR_API_KEY";
	public static final String apiSecret = "YOUR_API_SECRET";

	private Map<String, Integer> mediaInfo;
	List<com.valdetor.jianzhu.model.ChapterItem> lessonItems;
	private TextView subtitleText;
	private TextView txtLessonTitle;
	/**
	 * Created in initHandler before the progress task is built and scheduled, so it already exists
	 * when the timer first runs.
	 */
	Handler updateHandler;
	private TimerTask progressTask;

	/**
	 * When true, play and pause first call prepare() on a player that is not playing; it defaults
	 * to false.
	 */
	private boolean needPrepare;

	List<Lesson> lessonList;
	private ListView downLoadList;
	private VideoPlayLessonAdapter downLessonAdapter;
	private RelativeLayout lessonTopLayout;
	PopupWindow morePopup;
	private RelativeLayout backLayout;
	private ImageButton download_manger;// 下载管理列表;
	private ImageButton download;
	/**
	 * The user's offline-class records keyed by video id, reloaded on every refreshDownloadStatus
	 * call.
	 */
	private HashMap<String, DownloadItem> downloadedMap;

	com.valdetor.jianzhu.adapter.LessonStatusAdapter moreAdapter;
	VideoPlayer player;
	SurfaceView playerView;
	private SurfaceHolder playerHolder;
	private ProgressBar bufferProgressBar;
	SeekBar progressSeekBar;
	private ImageView btnPlay;
	private ImageView full;
	TextView player_duration;
	private TextView player_subtitleText;
	private DropDownMenu loadingRequest;

	private DropDownMenu errorRequest;

	private DropDownMenu retryRequest;
	RelativeLayout shuping_top;
	private RelativeLayout r3;
	RelativeLayout r2;
	RelativeLayout r1;
	/**
	 * Set only in onPrepared and cleared in setMediaPlayerListener and surfaceDestroyed; play and
	 * pause are ignored while it is false.
	 */
	boolean isPrepared;
	private WindowManager wm;
	/**
	 * Display size captured once in onCreate; portrait layouts keep reusing these values after
	 * later rotations.
	 */
	int width;
	int height;
	private ImageView shuping_image;
	/**
	 * Index into screenScales, recorded each time computeVideoParams runs.
	 */
	private int screenScale = 1;
	/**
	 * Index 0 fills the whole display; the other entries scale the fitted video size by the number
	 * before the percent sign.
	 */
	private final String[] screenScales = { "满屏", "100%", "75%", "50%" };
	private Timer timer = new Timer();
	String url = "";
	String title = "";

	private String id = "";
	private String userID;

	boolean isShowBottom = false;
	/**
	 * Stays null when the intent has no extras or no classId, and then no lesson list is loaded.
	 */
	private String classId = null;

	/**
	 * Two thirds of the display height, set in onCreate; showMorePopup subtracts half the status
	 * bar height from it.
	 */
	private int popuHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplay_ui);
		// Element 0 of the stored login state serves as the user id for offline records and
		// download requests.
		userID = PrefsStore.getInstance().getLoginState(this)[0];
		lessonItems = new ArrayList<>();
		videoList = new ArrayList<LessonVideo>();
		if (this.getIntent().getExtras() != null) {
			classId = this.getIntent().getExtras().getString("classId");
		}
		// Published before any download can start, so downloadItem stores this class id with each
		// offline record; it may be null.
		AppDataManager.videoPath = classId;
		// initViews must run before initListeners, which attaches click handlers to btnPlay and
		// shuping_top found there.
		initViews();
		initListeners();
		initHandler();
		wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// Starts in the portrait layout: full display width and one third of the display height.
		setVideoLayout(width, height);
		// The task must exist before setMediaPlayerListener schedules it with no delay and a 1000
		// ms period.
		initProgressTask();
		setMediaPlayerListener();
		// Lessons load off the main thread; results come back as messages to messageHandler rather
		// than touching views from the worker.
		if (classId != null) {
			lessonList = new ArrayList<com.valdetor.jianzhu.model.Lesson>();
			TaskExecutor.getInstance().execute(new ClassListLoader(classId));
		}

		popuHeight = height * 2 / 3;
		// init must precede listener, which sets click handlers on the three views init looks up.
		init();
		listener();

	}

	// 初始化控件
	private void init() {
		// 返回键
		backLayout = (RelativeLayout) findViewById(R.id.backrelative);
		// 下载管理键
		download_manger = (ImageButton) findViewById(R.id.download_manger);
		// 下载键
		download = (ImageButton) findViewById(R.id.download);

	}

	private void listener() {
		backLayout.setOnClickListener(new VideoCloseClickListener(this));
		download_manger.setOnClickListener(new VideoDownloadManagerClickListener(this));
		download.setOnClickListener(new VideoActionClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Stops the periodic task, then releases the player and clears the field so later null
		// checks skip it.
		progressTask.cancel();

		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Creates a fresh player in the reset state after starting the progress task; isPrepared stays
	 * false until onPrepared runs.
	 */
	private void setMediaPlayerListener() {
		timer.schedule(progressTask, 0, 1000);
		isPrepared = false;
		player = new VideoPlayer();
		player.reset();
	}

	private void initProgressTask() {
		progressTask = new VideoProgressTimerTask(this);
	}

	private void initHandler() {
		updateHandler = new VideoProgressHandler(this);
	}

	private void initListeners() {
		btnPlay.setOnClickListener(this);
		shuping_top.setOnClickListener(this);
	}

	/**
	 * Looks up the player views, shows a zero duration and registers this activity as the surface
	 * callback, so the player is bound to a display only once the surface exists.
	 */
	private void initViews() {
		playerView = (SurfaceView) findViewById(R.id.player_SurfaceView);
		btnPlay = (ImageView) findViewById(R.id.player_btnPlay);
		bufferProgressBar = (ProgressBar) findViewById(R.id.player_bufferProgressBar);
		full = (ImageView) findViewById(R.id.player_full);
		player_duration = (TextView) findViewById(R.id.player_Duration);
		player_duration.setText(ConvertUtils.formatDuration(0));
		r1 = (RelativeLayout) findViewById(R.id.player_r1);
		progressSeekBar = (SeekBar) findViewById(R.id.player_skbProgress);
		progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

		r3 = (RelativeLayout) findViewById(R.id.player_BottomLayout);
		player_subtitleText = (TextView) findViewById(R.id.player_subtitleText);
		shuping_top = (RelativeLayout) findViewById(R.id.shuping_top);
		txtLessonTitle = (TextView) findViewById(R.id.shuping_top_text);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		playerHolder = playerView.getHolder();
		playerHolder.addCallback(this);
		playerView.setOnTouchListener(surfaceTouchListener);
		// Older Android versions need SURFACE_TYPE_PUSH_BUFFERS for video surfaces; newer ones set
		// the type automatically and ignore this call.
		playerHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		full.setOnClickListener(new VideoOrientationClickListener(this));
		shuping_image = (ImageView) findViewById(R.id.shuping_image);
	}

	/**
	 * Static entry that lets the separate listener classes reach the private setShowBottom; the
	 * wrappers for setVideoLayout and computeVideoParams serve the same purpose.
	 */
	static void setBottomVisibility(VideoPlayActivity activity, int v, boolean isShow) {
		activity.setShowBottom(v, isShow);
	}

	private void setShowBottom(int v, boolean isShow) {// 控制底部播放栏的显示
		// Changes are ignored until the player reports a positive duration, so the bottom bar
		// keeps its state before a video is loaded.
		if (player != null && player.getDuration() > 0) {
			isShowBottom = isShow;
			r3.setVisibility(v);
		}
	}

	/**
	 * Does nothing before onPrepared; otherwise flips between playing and paused and shows the
	 * pause icon while playing and the play icon while paused.
	 */
	final void togglePlayPause() {
		if (isPrepared) {
			if (needPrepare && !player.isPlaying())
				try {
					player.prepare();
				} catch (Exception e) {
				}
			if (player.isPlaying()) {
				player.pause();
				btnPlay.setImageResource(R.drawable.btn_play);
			} else {
				player.start();
				btnPlay.setImageResource(R.drawable.btn_pause);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The play button runs the same steps as togglePlayPause.
		case R.id.player_btnPlay:
			if (isPrepared) {
				if (needPrepare && !player.isPlaying())
					try {
						player.prepare();
					} catch (Exception E) {
					}
				if (player.isPlaying()) {
					player.pause();
					btnPlay.setImageResource(R.drawable.btn_play);
				} else {
					player.start();
					btnPlay.setImageResource(R.drawable.btn_pause);
				}
			}
			break;
		// Tapping the cover hides the poster and cover bar, shows the buffering spinner and loads
		// url; onPrepared later hides the spinner and starts playback.
		case R.id.shuping_top:
			if (url != null) {
				Log.e("sssss", "ssss");
				shuping_image.setVisibility(View.GONE);
				shuping_top.setVisibility(View.GONE);
				bufferProgressBar.setVisibility(View.VISIBLE);
				playLesson(url, title, false);
				setVideoLayout(width, height);
			} else {
				Toast.makeText(VideoPlayActivity.this, "暂时没有课件",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Loads a lesson and prepares it asynchronously; playback itself starts in onPrepared, and any
	 * exception is only logged.
	 */
	final void playLesson(String url, String title, boolean isPlayFromLocate) {
		try {
			// Only a player that is currently playing is stopped and reset here; a paused or idle
			// one goes straight to setDataSource.
			if (player.isPlaying()) {
				player.stop();
				player.reset();
			}
			// With isPlayFromLocate true the existing data source is kept and only prepareAsync
			// runs.
			if (!isPlayFromLocate) {
				// The extra key argument is resolved from the title by the application object.
				player.setDataSource(url, title, ArchitectureApplication
						.getInstance().resolveKey(title), this);
			}
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			Log.e("player error", e.getMessage());
		} catch (SecurityException e) {
			Log.e("player error", e.getMessage());
		} catch (IllegalStateException e) {
			Log.e("player error", "illegal", e);
		} catch (Exception e) {
			Log.e("player error", e.getMessage());
		}
	}

	/**
	 * Binds the player to the new surface and routes buffering and prepared events to this
	 * activity; errors are logged so surface creation still completes.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			player.setDisplay(playerHolder);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
		} catch (Exception e) {
			Log.e("videoPlayer", "error", e);
		}
		Log.e("videoPlayer", "surface created");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// When the display reports ROTATION_90 the buffer is sized to the whole display; otherwise
		// it matches the new surface size.
		if (getScreenOrientation(this) == Surface.ROTATION_90) {
			WindowManager wmparams = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			holder.setFixedSize(wmparams.getDefaultDisplay().getWidth(),
					wmparams.getDefaultDisplay().getHeight());
		} else {
			holder.setFixedSize(width, height);

		}
		Log.e("改变了", "width:" + width + "--高：" + height);
		// Reattaches the player so it draws into the resized surface.
		player.setDisplay(holder);

	}

	/**
	 * Returns the current rotation of the default display (one of the
	 * Surface.ROTATION_* values).
	 */
	public static int getScreenOrientation(Context _context) {
		return ((WindowManager) _context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getOrientation();
	}

	/**
	 * Without a surface the player is stopped and reset, and isPrepared returns to false, so play
	 * and pause are ignored until a new prepare completes.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.stop();
			player.reset();
			isPrepared = false;
		}
	}

	/**
	 * Marks the player ready, hides the buffering spinner and starts playback at once; an
	 * IllegalStateException is printed and the remaining steps are skipped.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		try {
			// the player is already prepared here; preparing it again would throw
			mediaInfo = player.getMediaInfo();

			bufferProgressBar.setVisibility(View.GONE);
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	static void setVideoLayout(VideoPlayActivity activity, int width, int height) {
		activity.setVideoLayout(width, height);
	}

	/**
	 * Portrait layout: container and surface take the given width and one third of the given
	 * height, so 1080x1920 gives 1080x640.
	 */
	private void setVideoLayout(int width, int height) {
		int videoHeight = height * 1 / 3;
		LayoutParams params = new LayoutParams(width, videoHeight);
		r1.setLayoutParams(params);
		// r1 holds this same params object, so the centring rule added here applies to it as well.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		playerView.setLayoutParams(params);

	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
		// 在此显示缓冲百分比
		progressSeekBar.setSecondaryProgress(bufferingProgress);

	}

	static RelativeLayout.LayoutParams computeVideoParams(VideoPlayActivity activity, int screenFlag) {
		return activity.computeVideoParams(screenFlag);
	}

	/**
	 * Fits the video inside the display while keeping its aspect ratio, then applies the
	 * screenScales option at screenFlag, which must be 0 to 3.
	 */
	private RelativeLayout.LayoutParams computeVideoParams(int screenFlag) {
		screenScale = screenFlag;

		WindowManager wmparams = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wmparams.getDefaultDisplay().getWidth();
		int screenHeight = wmparams.getDefaultDisplay().getHeight();
		int videoWidth = player.getVideoWidth();
		int videoHeight = player.getVideoHeight();
		int displayWidth;
		int displayHeight;
		// A video no larger than the display on both sides is enlarged by the smaller ratio;
		// 640x480 on 1920x1080 gives min(3.0, 2.25), so 1440x1080.
		if (videoWidth <= screenWidth && videoHeight <= screenHeight) {
			float widthScale = (float) screenWidth / videoWidth;
			float heightScale = (float) screenHeight / videoHeight;
			float scale = Math.min(widthScale, heightScale);
			displayWidth = (int) (Math.ceil(videoWidth * scale));
			displayHeight = (int) (Math.ceil(videoHeight * scale));
		} else {
			float widthScale = (float) videoWidth / screenWidth;
			float heightScale = (float) videoHeight / screenHeight;
			float scale = Math.max(widthScale, heightScale);

			displayWidth = (int) Math.ceil(videoWidth / scale);
			displayHeight = (int) Math.ceil(videoHeight / scale);
		}

		// A percentage option scales the fitted size, so index 2 turns 1440x1080 into 1080x810;
		// index 0 discards the fit and uses the full display size.
		String opt = screenScales[screenFlag];
		if (opt.indexOf("%") > 0) {
			int scale = ConvertUtils.parseIntSafe(opt.substring(0, opt
					.indexOf("%")));
			displayWidth = displayWidth * scale / 100;
			displayHeight = displayHeight * scale / 100;
		} else {
			displayWidth = wmparams.getDefaultDisplay().getWidth();
			displayHeight = wmparams.getDefaultDisplay().getHeight();
		}

		return new RelativeLayout.LayoutParams(
				displayWidth, displayHeight);
	}

	/**
	 * These listener fields are created during construction, before onCreate has looked up any
	 * views.
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new VideoPlaySeekBarListener(this);

	private View.OnTouchListener surfaceTouchListener = new VideoPlayTouchListener(this);

	private Handler messageHandler = new VideoControlHandler(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Landscape: the container fills the parent, the surface takes the fitted full-screen size
		// centred in it, and r2 is hidden.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutParams params = computeVideoParams(0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			LayoutParams containerParams = new LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			r1.setLayoutParams(containerParams);
			playerView.setLayoutParams(params);
			playerHolder.setFixedSize(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			player.setDisplay(playerHolder);
			r2.setVisibility(View.GONE);
		} else {
			setVideoLayout(width, height);
			playerHolder.setFixedSize(width, height);
			player.setDisplay(playerHolder);
			r2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In requested landscape, Back switches to portrait instead of leaving; in portrait it
		// stops playback and finishes; in any other orientation the key is consumed with no
		// action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setVideoLayout(width, height);
				r2.setVisibility(View.VISIBLE);
				return true;
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (player.isPlaying())
					player.stop();
				finish();
				return true;
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Download states are refreshed from the stored records before the popup and its grid adapter
	 * are built.
	 */
	final void showMorePopup() {
		refreshDownloadStatus();
		View popuView = LayoutInflater.from(this).inflate(
				R.layout.down_more_popu, null);
		// Height is popuHeight minus half the status bar height; a 1920-high display gives 1280,
		// and a 60-pixel status bar brings it to 1250.
		morePopup = new PopupWindow(popuView, LayoutParams.MATCH_PARENT,
				popuHeight - ArchitectureApplication.getInstance().getStatusBarHeight(this) / 2);
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(false);
		morePopup.setBackgroundDrawable(new BitmapDrawable());

		morePopup.showAtLocation(popuView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		ImageButton close = (ImageButton) popuView
				.findViewById(R.id.close_down);
		// The close button and memory label are checked for null, but the grid and the
		// download-all row are used directly and must exist in the layout.
		if (close != null) {
			close.setOnClickListener(new VideoDialogDismissClickListener(this));
		}

		GridView gv = (GridView) popuView.findViewById(R.id.content_down);
		moreAdapter = new com.valdetor.jianzhu.adapter.LessonStatusAdapter(this);
		gv.setAdapter(moreAdapter);
		gv.setOnItemClickListener(new VideoItemClickListener(this));
		RelativeLayout downRelativeLayout = (RelativeLayout) popuView.findViewById(R.id.downRelativeLayout);
		downRelativeLayout.setOnClickListener(new VideoDownloadAllClickListener(this));
		TextView memory = (TextView) popuView.findViewById(R.id.menory);
		if (memory != null) {
			memory.setText(StorageUtils.getStorageSummary());
		}
	}

	/**
	 * Binds the loaded lessonList to the on-page list and, when it holds at least one lesson,
	 * hides the cover and starts loading the first one.
	 */
	final void setupDownloadList() {
		downLoadList = (ListView) findViewById(R.id.downLoadList);
		downLessonAdapter = new VideoPlayLessonAdapter(VideoPlayActivity.this,
				lessonList);

		downLoadList.setAdapter(downLessonAdapter);
		downLoadList.setOnItemClickListener(new VideoCourseItemClickListener(this));
		if (lessonList.size() > 0) {
			shuping_image.setVisibility(View.GONE);
			shuping_top.setVisibility(View.GONE);
			bufferProgressBar.setVisibility(View.VISIBLE);
			// The first lesson's intro text carries its playback parameters; AuditionLauncher
			// extracts the url and the file name used as title.
			LessonDetail lessonDetail = AuditionLauncher.parseParams(lessonList
					.get(0).getIntro());
			playLesson(lessonDetail.getUrl(), lessonDetail.getFileName(), false);
			// togglePlayPause acts only if isPrepared is already true; otherwise playback starts
			// from onPrepared.
			togglePlayPause();
		}
	}

	/**
	 * Queues the lesson at position for download, but only with mounted external storage and only
	 * when that item has no local path yet.
	 */
	final void downloadItem(int position) {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			if (AppDataManager.downloadItems.get(position)
							.getLocalPath() == null) {
				// With the Wi-Fi-only preference on and Wi-Fi off, a toast is shown and nothing is
				// queued.
				if (!AppUtils2.isWifiEnabled(VideoPlayActivity.this)
						&& PrefsStore.getInstance().getWifiState(
								VideoPlayActivity.this)) {
					Toast.makeText(VideoPlayActivity.this,
							"当前没有wifi网络,使用3G观看或下载请更改设置", Toast.LENGTH_SHORT)
							.show();
				} else {

					// The offline record is saved before the service starts, so the refresh at the
					// end already finds this video id and its stored state.
					StudyStore.getInstance(VideoPlayActivity.this)
							.saveOfflineClass(
									AppDataManager.downloadItems.get(position)
											.getVid(),
									AppDataManager.downloadItems.get(position)
											.getUid(),
									userID,
									AppDataManager.cachePath,
									AppDataManager.downloadItems.get(position)
											.getTitle(), "0", "", "",
									AppDataManager.videoPath + "", "");
					Intent intentService = new Intent(this, VideoDownLoadService.class);
					intentService
							.setAction("com.valdetor.jianzhu.service.VideoDownLoadService");
					// The service receives controlState 0 plus the same vid, uid, user id, cache
					// path and title written to the store.
					intentService.putExtra("controlState", 0);
					intentService.putExtra("vid",
							AppDataManager.downloadItems.get(position).getVid());
					intentService.putExtra("uid",
							AppDataManager.downloadItems.get(position).getUid());
					intentService.putExtra("userid", userID);
					intentService.putExtra("lession",
							AppDataManager.cachePath);
					intentService.putExtra("title",
							AppDataManager.downloadItems.get(position)
									.getTitle());
					startService(intentService);
					refreshDownloadStatus();
				}
			}
		}
	}

	// 按已下载记录刷新列表中各项的下载状态
	private void refreshDownloadStatus() {
		// Reloads the stored records and copies each one's download state onto the matching shared
		// item.
		downloadedMap = StudyStore.getInstance(this).getOfflineClassMap(userID);
		if (AppDataManager.downloadItems != null) {
			for (int i = 0; i < AppDataManager.downloadItems.size(); i++) {
				// Items without a vid are passed to AppUtils2.parseVideoId by index before the
				// lookup, since records are keyed by vid.
				if (AppDataManager.downloadItems.get(i).getVid() == null) {
					AppUtils2.parseVideoId(i);
				}
				// An item takes the stored state for its vid, or null when no record exists or the
				// store returned no map.
				if (downloadedMap != null
						&& downloadedMap.containsKey(AppDataManager.downloadItems
								.get(i).getVid())) {
					String state = downloadedMap.get(
							AppDataManager.downloadItems.get(i).getVid())
							.getDownloadState();
					AppDataManager.downloadItems.get(i).setDownloadState(state);
				} else {
					AppDataManager.downloadItems.get(i).setDownloadState(null);
				}
			}
		}
	}

	/**
	 * Runs on the TaskExecutor: fetches the lessons for the class id, turns each into a
	 * LessonVideo, and reports with message 6 or 7.
	 */
	private class ClassListLoader implements Runnable {
		private String lessonId;

		public ClassListLoader(String lessonId) {
			this.lessonId = lessonId;
		}

		@Override
		public void run() {
			// lessonList is replaced from this worker thread; setupDownloadList reads it later
			// when building the on-page list.
			lessonList = DataRepository.getInstance().loadLessons(lessonId);
			if (lessonList != null) {
				for (int i = 0; i < lessonList.size(); i++) {
					LessonVideo courseInfo = new LessonVideo();
					courseInfo.setIntro(lessonList.get(i).getIntro());
					// Price and count must be integer text; anything else makes parseInt throw,
					// ending the loader without sending any message.
					courseInfo.setPrice(Integer.parseInt(lessonList.get(i)
							.getPrice()));
					courseInfo.setName(lessonList.get(i).getTitle());
					courseInfo.setCount(Integer.parseInt(lessonList.get(i)
							.getCount()));
					courseInfo.setImage(lessonList.get(i).getImage());
					videoList.add(courseInfo);
				}
				// The shared list is set before message 6 is sent, so downloadItems is already
				// filled when the handler reacts.
				AppDataManager.downloadItems = videoList;
				// 列表加载完成
				messageHandler.sendEmptyMessage(6);
			} else {
				// 没有数据
				messageHandler.sendEmptyMessage(7);
			}

		}
	}

}
