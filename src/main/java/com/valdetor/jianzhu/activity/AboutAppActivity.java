/*
 * Fills the about screen with a title, a version label from AppUtils2.getAppVersionName, and a
 * back button wired to BackClickListener.
 */
package com.valdetor.jianzhu.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;

import app.util.AppUtils2;

/**
 * 关于: the app's name and version, and a back button.
 */
public class AboutAppActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before the findViewById lookups below, or they return null.
		setContentView(R.layout.activity_about_app_ui);
		((TextView) findViewById(R.id.top_title)).setText("关于");
		((TextView) findViewById(R.id.about_version)).setText("版本 " + AppUtils2.getAppVersionName(this));
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new BackClickListener(this));
	}
}
