/*
 * Routes the change-password entry in settings: after a fast-click guard, a logged-in user gets
 * the password screen on top of settings, while anyone else is sent to login with
 * FLAG_ACTIVITY_NEW_TASK and settings is finished.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util.AppUtils2;

class ModifyPasswordClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    ModifyPasswordClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}
		// 当用户这个登录过的话 进击如修改密码页面
		if (AppUtils2.isLoggedIn(this.activity)) {
			Intent intent = new Intent();
			intent.setClass(this.activity, ModfyPasswordActivity.class);
			this.activity.startActivity(intent);
		} else {
			// 用户没有登录过的话 先去登录
			Intent intent = new Intent();
			intent.setClass(this.activity, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}

}
