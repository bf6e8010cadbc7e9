/*
 * The "more" tab screen. onCreate binds its rows, gives each of the five rows its own click
 * listener, starts the feedback agent and registers the activity with the application object. Each
 * resume writes 2 into AppDataManager.count, and each start resets the title. A back press
 * finishes the screen, and gotoLogin opens LoginActivity.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.umeng.fb.FeedbackAgent;

public class MoreUserCenterActivity extends BasicActivity {
	private RelativeLayout localVideoLayout;// 已下载视频页面
	private RelativeLayout cartLayout;
	private RelativeLayout orderLayout;
	private ImageButton backButton;
	private TextView titleView;
	private RelativeLayout feedbackLayout;// 意见反馈
	private RelativeLayout settingLayout;// 设置
	FeedbackAgent feedbackAgent; // 反馈处理器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_ui);
		// bindViews must run first, because setListeners calls setOnClickListener on every row
		// without null checks.
		bindViews();
		setListeners();
		initFeedback();
		ArchitectureApplication.getInstance().registerActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Written on every resume, not only at creation, so the value is restored each time this
		// screen comes back.
		AppDataManager.count = 2;// 设置当前第2个tab
		AVAnalytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	private void bindViews() {
		localVideoLayout = (RelativeLayout) findViewById(R.id.localVideo);
		cartLayout = (RelativeLayout) findViewById(R.id.re5);
		orderLayout = (RelativeLayout) findViewById(R.id.re7);
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.top_title);
		// The back button is hidden, so leaving goes through the back key handled in onKeyDown.
		backButton.setVisibility(View.INVISIBLE);
		feedbackLayout = (RelativeLayout) findViewById(R.id.yijian);
		settingLayout = (RelativeLayout) findViewById(R.id.setting);
	}

	private void initFeedback() {
		// The agent is created with this activity as context and kept in a field. Sync, audio
		// feedback and feedback push are then enabled on it in that order.
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();
		feedbackAgent.openAudioFeedback();
		feedbackAgent.openFeedbackPush();
	}

	private void setListeners() {
		localVideoLayout.setOnClickListener(new MoreLocalVideosListener(this));// 设置已下载视频页面
		feedbackLayout.setOnClickListener(new MoreFeedbackListener(this));
		settingLayout.setOnClickListener(new MoreSettingsListener(this));
		cartLayout.setOnClickListener(new MoreShopCartListener(this));
		orderLayout.setOnClickListener(new MoreOrderListener(this));
	}

	/***
	 * 跳转到登录界面
	 */
	public void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK asks the system to start LoginActivity in a new task, or to bring
		// forward an existing task with the same affinity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		titleView.setText("更多");
	}

	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish, the event still goes to super, and super's return value is passed back.
		// Other keys get only the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
