/*
 * Tap handler that starts ClassDetailActivity with an intent carrying no extras, so the course
 * shown comes only from what the player already loaded.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

/**
 * Opens the course info (ClassDetailActivity) of the course the course-centre player has loaded
 * into CourseDetailStore; its "back to video" returns here.
 */
class ClassDetailOpenListener implements View.OnClickListener {
	final ClassCenterVideoPlayActivity activity;

	ClassDetailOpenListener(ClassCenterVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// isFastClick filters double taps so that only one detail screen starts.
		if (!AppUtils.isFastClick()) {
			Intent intent = new Intent();
			intent.setClass(this.activity, ClassDetailActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
