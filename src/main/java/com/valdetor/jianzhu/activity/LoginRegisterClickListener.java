/*
 * Opens RegisterByPhoneActivity and finishes the login screen when the network is available, so
 * going back from registration does not return here. Without network it shows the
 * notice_network_error_rp string. Fast repeated clicks are ignored.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;

import app.util.AppUtils;
import app.util.AppUtils2;

/**
 * Register
 */
class LoginRegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginRegisterClickListener(LoginActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastClick()) {
			final boolean networkConnected = AppUtils2
					.isNetworkAvailable(activity);
			if (networkConnected) {
				Intent intent = new Intent();
				intent.setClass(activity, RegisterByPhoneActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				final String message = activity.getResources().getString(
						R.string.notice_network_error_rp);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
