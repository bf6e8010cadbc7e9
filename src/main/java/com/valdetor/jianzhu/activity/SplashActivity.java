/*
 * Launcher screen that registers itself with ArchitectureApplication and schedules
 * SplashRedirectTask.
 */
package com.valdetor.jianzhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;

import app.storage.AppConfig;

/**
 * Launcher screen. It shows the splash image and, after AppConfig.SPLASH_DELAY_MS, runs
 * SplashRedirectTask, which opens the login screen.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ArchitectureApplication.getInstance().registerActivity(this);
		// A Handler made with no arguments binds to the looper of the calling thread, here the
		// main thread, so the task later runs on the UI thread.
		new Handler().postDelayed(new SplashRedirectTask(this), AppConfig.SPLASH_DELAY_MS);
	}
}
