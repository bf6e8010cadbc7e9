/*
 * Click listener that starts SettingsActivity with no extras and no login check.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

class MoreSettingsListener implements View.OnClickListener {

	final MoreUserCenterActivity activity;

	MoreSettingsListener(MoreUserCenterActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SettingsActivity.class);
		activity.startActivity(intent);
	}

}
