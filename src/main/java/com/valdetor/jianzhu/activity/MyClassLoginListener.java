/*
 * Click handler on MyClassActivity's login prompt that starts LoginActivity with
 * FLAG_ACTIVITY_NEW_TASK and asks for no result.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

/**
 * The login prompt opens the login screen; MyClassActivity.onResume checks the login again.
 */
class MyClassLoginListener implements View.OnClickListener {
	final MyClassActivity activity;

	MyClassLoginListener(MyClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 跳转到登录界面
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
	}
}
