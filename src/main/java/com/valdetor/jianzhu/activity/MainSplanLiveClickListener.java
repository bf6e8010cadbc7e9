/*
 * Opens LiveTodayActivity on click, unless AppUtils.isFastClick reports the tap as coming too soon
 * after the previous one.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

class MainSplanLiveClickListener implements View.OnClickListener {

	final MainSplanActivity activity;
	
	MainSplanLiveClickListener(MainSplanActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastClick()) {
			Intent intent = new Intent();
			intent.setClass(activity, LiveTodayActivity.class);
			activity.startActivity(intent);
		}
	}
	
}
