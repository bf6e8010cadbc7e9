/*
 * Lists downloaded videos held on local storage. onCreate creates the empty list, gets the
 * PrefsStore and StudyStore singletons and binds views. It then creates LocalVideosHandler,
 * attaches listeners and runs LocalVideosLoader on the TaskExecutor. The category button and the
 * logo share one click listener, and list taps go to LocalVideosItemClickListener. buildVideoPath
 * joins the temporary video directory and a video id.
 */
package com.valdetor.jianzhu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.LocalVideoAdapter;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.ClassVerification;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.service.StorageUtil;
import app.db.StudyStore;
import app.storage.PrefsStore;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class LocalVideosActivity extends BasicActivity {

	private ImageView categoryButton, logoImage;
	private TextView titleView;
	ListView videoList;

	List<DownloadItem> videos;

	LocalVideoAdapter videoAdapter;

	private SharedPreferences sharedPreferences;

	// local data storage
	PrefsStore localStore;
	StudyStore videoScanner;

	// message handler
	Handler handler;

	private Context context;

	// temp
	String folderPath;
	String videoId;
	String videoTitle;

	ClassVerification currentVideo;

	private Button actionButton;

	private ProgressDialog progressDialog = null;

	/**
	 * Built with this activity at construction and shared by the category button and the logo
	 * image.
	 */
	private View.OnClickListener clickListener = new LocalVideosClickListener(
			this);

	private Runnable loadTask = new LocalVideosLoader(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_localvideo_ui);

		this.videos = new ArrayList<DownloadItem>();
		localStore = PrefsStore.getInstance();
		videoScanner = StudyStore.getInstance(this);
		context = this;

		bindViews();

		// The handler is created after bindViews and before the load task is started.
		handler = new LocalVideosHandler(this);
		setupListeners();

		TaskExecutor.getInstance().execute(loadTask);

		ArchitectureApplication.getInstance().registerActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	// Binding View
	// =========================================================================

	private void bindViews() {
		categoryButton = (ImageView) findViewById(R.id.local_category_btn);
		logoImage = (ImageView) findViewById(R.id.local_smail_logo_img);
		titleView = (TextView) findViewById(R.id.local_title_name);
		videoList = (ListView) findViewById(R.id.local_videos_listview);
		// The title is set here, so titleView must be found in this layout.
		titleView.setText("本地视频");
	}

	// Handling Clicking Events
	// =========================================================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and returns false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Initialization
	// =========================================================================

	private void setupListeners() {
		categoryButton.setOnClickListener(clickListener);
		logoImage.setOnClickListener(clickListener);
		videoList.setOnItemClickListener(new LocalVideosItemClickListener(this));
	}

	/**
	 * Joins the temporary video directory and the id with a slash: with a directory "<tmp>" and id
	 * "42", the result is "<tmp>/42".
	 */
	final String buildVideoPath(String videoId) {
		return new StringBuilder(StorageUtil.getTempVideoDir()).append("/")
				.append(videoId).toString();
	}

}
