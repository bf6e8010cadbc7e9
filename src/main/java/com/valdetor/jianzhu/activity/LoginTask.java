/*
 * Logs in with the trimmed username and password, then reports to LoginHandler. Status "1" sends
 * 111 with the user id and name, "0" sends 2 with the server's error code, and anything else sends
 * AppConfig.STATUS_ERROR.
 */
package com.valdetor.jianzhu.activity;

import android.os.Bundle;
import android.os.Message;

import com.valdetor.jianzhu.net.AccountApi;

import app.storage.AppConfig;

class LoginTask implements Runnable {

	final LoginActivity activity;

	LoginTask(LoginActivity owner) {
		activity=owner;
	}
	
	@Override
	public void run() {
		String urlStr = AccountApi.loginUrl(
				activity.usernameInput.getText().toString().trim(),
				activity.passwordInput.getText().toString().trim());
		// Indexes 1 and 2 are read without checks, so parseLoginResult must return at least two
		// entries, and three on success.
		String[] loginValue = AccountApi.parseLoginResult(urlStr);
		if (loginValue[0].equals("1")) {
			String userId = loginValue[1];
			String userName = loginValue[2];
			Bundle bundles = new Bundle();
			bundles.putString("userid", userId);
			bundles.putString("username", userName);
			Message msg = Message.obtain();
			msg.setData(bundles);
			msg.what = 111;
			activity.handler.sendMessage(msg);
		} else if (loginValue[0].equals("0")) {
			Message msg = Message.obtain();
			String message = loginValue[1];
			msg.what = 2;
			Bundle bundles = new Bundle();
			bundles.putString("msg", message);
			msg.setData(bundles);
			activity.handler.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = AppConfig.STATUS_ERROR;
			activity.handler.sendMessage(msg);
		}
		
	}
	
}
