/*
 * Plays a downloaded video full screen, choosing the file in the temp video directory by the "vid"
 * extra and starting from the position StudyStore holds for that id. onCreate loads the saved
 * position and wires the view. onStart opens the file and plays from that position, and onPause
 * keeps the current position in memory. onStop closes the stream, and the back key writes the
 * position to StudyStore before finishing.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.quasator.videoplayer.CCVideoView;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.service.StorageUtil;

import app.db.StudyStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class PlayActivity extends BasicActivity {

	String vid;
	private CCVideoView videoView;
	StudyStore saveSP;
	boolean isHide;
	private RelativeLayout topRelative;
	/**
	 * Kept open from onStart to onStop because the player reads through this stream's file
	 * descriptor; onStop closes it.
	 */
	private FileInputStream videoIp = null;
	
	//最后视频播放位置
	private int lastPosition;
	
	class PlayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default : {
					break;
				}
			}
			
		}
	}
	
	
	Handler handler = new PlayHandler();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings must come before setContentView, since requestWindowFeature is
		// rejected once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.actiivty_player_off_ui);
		vid = getIntent().getStringExtra("vid");
		saveSP = StudyStore.getInstance(this);
		// Read once here; onPause later overwrites it in memory, so a stop and restart resumes at
		// the paused spot.
		lastPosition = saveSP.getVideoPosition(vid);
		videoView = (CCVideoView) findViewById(R.id.videoview);
		topRelative = (RelativeLayout) findViewById(R.id.top_relative);
		videoView.setMediaController(new MediaController(PlayActivity.this));
		videoView.requestFocus();

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				setTopBarVisible(View.VISIBLE, true);
			}
		});

		videoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (topRelative.getVisibility() == View.VISIBLE) {

					setTopBarVisible(View.GONE, false);
				} else {
					setTopBarVisible(View.VISIBLE, true);
				}
				// Returning false leaves the touch unconsumed, so the view and its MediaController
				// still receive it.
				return false;
			}
		});
	}

	/**
	 * 控制播放栏显示和隐藏
	 * 
	 * @param visibility
	 *            ,View.VISIBLE ovr View.GONE
	 * @param isHide
	 */
	@SuppressWarnings("deprecation")
	final void setTopBarVisible(int visibility, boolean isHide) {
		this.isHide = isHide;
		topRelative.setVisibility(visibility);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The file name is the vid itself, e.g. vid "abc" gives the path <temp dir>/abc.
		String path = StorageUtil.getTempVideoDir() + "/" + vid;
		File videoFile = new File(path);
		// A missing file only shows a toast; no source is set and nothing plays.
		if (!videoFile.exists())  {
			videoFile = null;
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
		}
		
		if (videoFile != null) {
			try {
				videoIp = new FileInputStream(videoFile);
				videoView.setVideoSource(videoIp.getFD(), videoFile.length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			videoView.start();
			// Seeking after start means the first play begins at 0 and a restart jumps to the spot
			// kept by onPause.
			videoView.seekTo(lastPosition);
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoIp != null) {
			try {
				videoIp.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Kept only in the field; it reaches StudyStore only through the back key.
		lastPosition = videoView.getCurrentPosition();
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(PlayActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView = null;
	}

	/**
	 * @category 处理返回键动作
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK : {// 点击返回键
				res = true;	
				// Saved under vid, so the next onCreate for the same video resumes here.
				lastPosition = videoView.getCurrentPosition();
				saveSP.saveVideoPosition(vid, lastPosition);
				finish();
				break;
			}
			default: {
				res = super.onKeyUp(keyCode, event);
			}
		}
		return res;
	}

}
