package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.quasator.videoplayer.utils.CCVideoPlayHelper;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.service.VideoDownLoadService;
import app.db.StudyStore;
import app.storage.AppConfig;
import app.storage.PrefsStore;
import app.util.DesUtil;
import app.util.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 视频播放 page
 */
public class AuditionPlayer extends BasicActivity {

	/** 播放器对象 Video Handler*/
	private CCVideoPlayHelper player = null;

	/** log tag */
	private static final String TAG = "Player";

	/** 用户ID - user ID */
	private String uid = "";

	/** 视频ID - Video ID */
	String vid = "";

	/** 退出布局 - Exit Layout */
	private LinearLayout exitLayout;

	/** 加载布局 - Loading Layout */
	LinearLayout loadingLayout;

	/** 错误布局 - Error Layout */
	LinearLayout errorLayout;

	/** 视频布局 - Video Layout */
	LinearLayout videoContainer;

	/** 顶部栏布局 - Top Layout */
	private RelativeLayout topLayout;

	/** 下载按钮 - Download Button*/
	private Button downloadButton;

	/** 课程标题视图 - Course Title*/
	private TextView titleView;

	/** 本地数据存储 - local Data storage*/
	StudyStore dataManager;

	/** 课程标题 - Course Title*/
	private String lessonTitle;

	/** 课程ID - Course ID*/
	private String lessonId;

	/** 视频播放的位置 - Position of the video*/
	private int savedPosition = 0;

	/** 开始时间 - Start date*/
	private Date startTime;

	/** 结束时间 - End date*/
	Date endTime;

	/** 开始时间(分钟) - Start time in minutes*/
	long startMinute;

	/** 结束时间(分钟) - End time in minutes*/
	long endMinute;

	/** 分钟 - Minute*/
	long MILLIS_PER_MINUTE = 60 * 1000L;

	private static final String FLAG_ON = "1";

	/** 消息处理器 - Message Handler*/
	Handler handler = new AuditionMessageHandler(this);

	/** 控制栏显示状态 - whether the controls are shown*/
	boolean controlsShown = false;

	/** 学习时长任务 - study time task*/
	private Runnable studyTimeTask = new AuditionStudyTimeTask(this);

	/** 触摸接听器 - Touch Listener*/
	private View.OnTouchListener touchListener = new PlayerTouchListener(this);

	/**
	 * 创建页面 - create the page
	 * @param savedInstanceState - 以传递的参数 - transfer the params to this
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		
		setContentView(R.layout.activity_audition_play_ui);

		videoContainer = (LinearLayout) findViewById(R.id.linearLayBgVideo);
		exitLayout = (LinearLayout) findViewById(R.id.linearLayExit);
		loadingLayout = (LinearLayout) findViewById(R.id.playerLoadingLayout);
		errorLayout = (LinearLayout) findViewById(R.id.playerErrorLayout);

		player = (CCVideoPlayHelper) findViewById(R.id.videoplayer);

		player.setMediaController(new MediaController(this));
		player.requestFocus();
		player.setOnTouchListener(touchListener);

		// The launching Intent must carry extras. getExtras() returns null when there are none.
		Bundle extras = getIntent().getExtras();
		uid = extras.getString("uid");
		vid = extras.getString("vid");
		lessonTitle = extras.getString("lessonTitle");
		lessonId = extras.getString("lessonId");

		dataManager = StudyStore.getInstance(this);
		// The position saved on an earlier back press is used by onStart.
		savedPosition = dataManager.getVideoPosition(vid);

		player.setOnPreparedListener(new AuditionPreparedListener(this));
		player.setOnErrorListener(new AuditionErrorListener(this));
		player.setOnCompletionListener(new AuditionCompletionListener(this));

		topLayout = (RelativeLayout) findViewById(R.id.playerTopLayout);
		downloadButton = (Button) findViewById(R.id.xiazai);
		titleView = (TextView) findViewById(R.id.classtitle);
		downloadButton.setOnClickListener(new AuditionDownloadClickListener(this));

		titleView.setText(lessonTitle);
	}

	/**
	 * 启动下载服务 - start download service
	 */
	final void startDownloadService() {
		// Records the lesson before the service starts. The service is addressed by its class and
		// its action string.
		dataManager.saveOfflineClass(vid, uid, getLoginUserId(),
				AppDataManager.cachePath, lessonTitle, "0", "", "",
				AppDataManager.videoPath + "", "");

		Intent intent = new Intent(this, VideoDownLoadService.class);
		intent.setAction("com.valdetor.jianzhu.service.VideoDownLoadService");
		intent.putExtra("controlState", 0);
		intent.putExtra("vid", vid);
		intent.putExtra("uid", uid);
		intent.putExtra("userid", getLoginUserId());
		intent.putExtra("lession", AppDataManager.cachePath);
		intent.putExtra("title", lessonTitle);

		startService(intent);
	}

	/**
	 * 返回用户ID - Return the user ID
	 * @return  用户ID - user ID
	 */
	private String getLoginUserId() {
		// The first element of the login state is used as the user ID.
		String[] pref = PrefsStore.getInstance().getLoginState(this);
		return pref[0];
	}

	/**
	 * 设置控制布局显示状态 - set the visibility of controllers
	 * @param visibility 显示状态 - visibility
	 * @param show 控制栏是否显示 - whether the controls are shown
	 */
	final void setControlsVisibility(int visibility, boolean show) {
		// getDuration() is not positive until the video is prepared. Until then, taps do not
		// toggle the top bar.
		if (player != null && player.getDuration() > 0) {
			controlsShown = show;
			topLayout.setVisibility(visibility);
		}
	}

	/**
	 * 获取学习状态 - get the study state
	 * @return URL - URL
	 */
	final String getLearnStateUrl() {
		String url = getResources()
				.getString(R.string.learn_state_url);

		StringBuilder para = new StringBuilder();
		// The query is URL-encoded as UTF-8, then encrypted, then appended. If encoding fails, the
		// bare base URL is returned.
		para.append("username=").append(PrefsStore.getInstance().getLoginState(this)[1])
				.append("&lessonid=").append(lessonId).append("&title=")
				.append(lessonTitle);

		try {
			url = url
					+ DesUtil.encryptWithDefaultKey(URLEncoder.encode(
							para.toString(), "utf8"));
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	/**
	 * 学习时长达到5分钟时执行学习时长任务 - run the study time task after at least 5 minutes
	 */
	final void reportStudyTime() {
		// lastUpdateTime holds whole minutes. A report runs only at 5 or more.
		if (AppConfig.lastUpdateTime >= 5) {
			TaskExecutor.getInstance().execute(studyTimeTask);
		}
	}

	/**
	 * 启动播放器 - start play the video
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Runs on every return to the foreground. It reopens the stream and resumes at
			// savedPosition, which onPause updates.
			player.setVideoCCURI(uid, vid);
			player.start();
			startTime = new Date();
			// Counts whole minutes since the epoch. A start at 10:00:59 and a back press at
			// 10:05:00 count as 5 minutes, though barely 4 passed.
			startMinute = startTime.getTime() / MILLIS_PER_MINUTE;
			// VideoView keeps a seek requested before preparation and applies it once prepared.
			player.seekTo(savedPosition);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 处理退出事件 - Handle exit event
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitLayout.setVisibility(View.VISIBLE);
			// The position is persisted to the store only here. onPause keeps it in the field
			// alone.
			savedPosition = player.getCurrentPosition();
			dataManager.saveVideoPosition(vid, savedPosition);
			endTime = new Date();
			endMinute = endTime.getTime() / MILLIS_PER_MINUTE;
			AppConfig.lastUpdateTime = endMinute - startMinute;
			reportStudyTime();
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		savedPosition = player.getCurrentPosition();
		// The player is only paused. onStart sets the URI again on return.
		player.pause();
		AVAnalytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player = null;
		videoContainer = null;
	}
}
