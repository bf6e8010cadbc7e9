/*
 * Reads the typed username and password on a click. When both are non-empty and the network is up,
 * it sends message 10001 so LoginHandler shows loading and runs the activity's pending task;
 * otherwise it shows a notice.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;

import app.util.AppUtils;
import app.util.AppUtils2;

/**
 * Login button click handler
 */
class LoginButtonListener implements View.OnClickListener{

	final LoginActivity activity;
	
	LoginButtonListener(LoginActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onClick(View v) {
		// Rapid repeated clicks are dropped by AppUtils.isFastClick before any field is read.
		if (!AppUtils.isFastClick()) {
			// The raw, untrimmed text is kept in enteredUsername and enteredPassword. Input made only of
			// spaces passes this check, while LoginTask trims its own copy.
			activity.enteredUsername = activity.usernameInput.getText().toString();
			activity.enteredPassword = activity.passwordInput.getText().toString();
			if (activity.enteredUsername.equals("") || activity.enteredUsername == null
					|| activity.enteredPassword.equals("")
					|| activity.enteredPassword == null) {
				Toast.makeText(activity, R.string.notice_input_empty,
						Toast.LENGTH_LONG).show();
			} else {
				if (AppUtils2.isNetworkAvailable(activity)) {
					activity.handler.sendEmptyMessage(10001);
				} else if (activity.toast == null) {
					if (!AppUtils2.isNetworkAvailable(activity)) {
						activity.showToast(activity
								.getString(R.string.notice_network_error));
					} else {
						activity.showToast(activity
								.getString(R.string.notice_connect_server_error));
					}
				} else if (!AppUtils2.isNetworkAvailable(activity)) {
					activity.toast.setText(R.string.notice_network_error);
					activity.toast.show();
				} else {
					activity.toast.setText(R.string.notice_connect_server_error);
					activity.toast.show();
				}
			}
		}
	}
	
	
}
