/*
 * Closes LiveTodayActivity on click, ignoring taps that AppUtils.isFastClick flags as too soon
 * after the previous one.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

/**
 * close click handler
 */
class LiveTodayCloseListener implements View.OnClickListener {

	final LiveTodayActivity activity;

	LiveTodayCloseListener(LiveTodayActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		if(!AppUtils.isFastClick()) {
			activity.finish();
		}
	}
	
}
