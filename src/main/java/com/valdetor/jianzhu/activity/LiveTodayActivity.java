/*
 * Shows today's live broadcasts in a list. The loader task and LiveTodayHandler are created with
 * the activity at construction. onCreate builds the image options, binds views, wraps liveItems in
 * a LiveTodayAdapter and then runs the loader on the TaskExecutor. The back button and the back
 * key both close the screen.
 */
package com.valdetor.jianzhu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.LiveTodayAdapter;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.TextBundle;
import app.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class LiveTodayActivity extends BasicActivity {

	private ImageButton backButton;
	private TextView titleView;

	ListView contentList;
	ImageView emptyImage;

	LiveTodayAdapter liveAdapter;
	List<TextBundle> liveItems;

	private DisplayImageOptions displayOptions;
	/**
	 * The library's shared singleton loader, which the adapter receives in setupViews.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Runnable loadTask = new LiveTodayLoader(this);
	
	Handler handler = new LiveTodayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_live_today_ui);

		displayOptions = ImageLoaderHelper.getInstance().buildOptions(
				R.drawable.live_today_temp);

		// Must be created before setupViews, because the adapter is built around this list.
		liveItems = new ArrayList<TextBundle>();

		bindViews();
		setupViews();
		
		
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

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.top_title);
		emptyImage = (ImageView) findViewById(R.id.no_live_today);
		contentList = (ListView) findViewById(R.id.live_today_content);
	}

	private void setupViews() {

		if (backButton != null)
			backButton.setOnClickListener(new LiveTodayCloseListener(this));
		if (titleView != null)
			titleView.setText("今日直播");
		if (contentList != null) {
			liveAdapter = new LiveTodayAdapter(liveItems, this);
			// The shared image loader is set alongside the live_today_temp options that were built in
			// onCreate.
			liveAdapter.setLoaders(imageLoader, displayOptions);
			contentList.setAdapter(liveAdapter);
		}
     // Item clicks go to LiveTodayItemClickListener, which holds this activity.
     contentList.setOnItemClickListener(new LiveTodayItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, then still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
