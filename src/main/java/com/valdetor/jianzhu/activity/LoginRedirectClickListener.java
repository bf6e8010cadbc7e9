/*
 * Leaves settings for the login screen, ignoring taps that AppUtils.isFastClick flags as too
 * quick. The login screen starts with FLAG_ACTIVITY_NEW_TASK and settings is finished.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

class LoginRedirectClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    LoginRedirectClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}
		// 跳转到登录页面
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
