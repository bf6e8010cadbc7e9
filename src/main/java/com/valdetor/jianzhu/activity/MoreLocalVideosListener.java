/*
 * Click listener that starts LocalVideosActivity with no extras and no login check.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

class MoreLocalVideosListener implements View.OnClickListener {

	final MoreUserCenterActivity activity;

	MoreLocalVideosListener(MoreUserCenterActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, LocalVideosActivity.class);
		activity.startActivity(intent);
	}

}
