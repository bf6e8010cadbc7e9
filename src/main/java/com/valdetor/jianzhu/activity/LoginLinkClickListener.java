/*
 * Sends the user from phone registration to the login screen, finishing the registration screen so
 * it is not left on the back stack.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

class LoginLinkClickListener implements View.OnClickListener {

    final RegisterByPhoneActivity activity;

    LoginLinkClickListener(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		// 跳转到登陆页
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
