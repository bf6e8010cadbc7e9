/*
 * Opens ExamTypeSelect on click when the network is available, and otherwise shows a short network
 * toast; clicks that AppUtils.isFastClick flags are ignored.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.AppUtils2;

class LoginExamClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginExamClickListener(LoginActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onClick(View v) {
		if(!AppUtils.isFastClick()) {
			// The network is checked again on every click, so the decision follows the current
			// connection.
			final boolean networkConnected = AppUtils2.isNetworkAvailable(activity);
			if(networkConnected) {
				Intent intent = new Intent();
				intent.setClass(activity, ExamTypeSelect.class);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, "网络异常或繁忙", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
