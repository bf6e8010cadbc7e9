/*
 * Click listener whose constructor ignores the LoginActivity it is given and whose onClick has an
 * empty body.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

/**
 * "忘记密码": the app holds no screen, address or server call for resetting a password, so a tap
 * leaves the login screen as it is.
 */
class LoginForgetPasswordClickListener implements View.OnClickListener {

	LoginForgetPasswordClickListener(LoginActivity owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
