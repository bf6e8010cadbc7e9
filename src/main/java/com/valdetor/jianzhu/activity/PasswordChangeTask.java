/*
 * Runs the password change. It reads the stored login state, sends the current and new passwords
 * through AccountApi, and on success saves the new password alongside the first two stored login
 * fields. Every outcome reaches the activity's handler as one of the codes 47 to 51.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.net.AccountApi;

import app.storage.PrefsStore;

class PasswordChangeTask implements Runnable {

	final ModfyPasswordActivity activity;

	PasswordChangeTask(ModfyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String[] loginState = PrefsStore.getInstance().getLoginState(activity);
		String newPassword = activity.newPasswordInput.getText().toString();
		// loginState[1] is sent with the request and saved again unchanged, so only the password
		// part of the stored state changes.
		String[] reply = AccountApi.parseModifyResult(AccountApi.modifyPasswordUrl(loginState[1],
				activity.currentPasswordInput.getText().toString(), newPassword));
		// A first reply field of "1" means success. Otherwise the second field picks the error
		// code, and any value not listed falls through to 51.
		if (reply[0].equals("1")) {
			// 修改成功 保存登录状态
			PrefsStore.getInstance().saveLoginState(activity, loginState[0], loginState[1], newPassword);
			activity.handler.sendEmptyMessage(47);
		} else if (reply[1].equals("USER_ERROR")) {
			activity.handler.sendEmptyMessage(48);
		} else if (reply[1].equals("OPWD_ERROR")) {
			activity.handler.sendEmptyMessage(49);
		} else if (reply[1].equals("NPWD_ERROR")) {
			activity.handler.sendEmptyMessage(50);
		} else {
			activity.handler.sendEmptyMessage(51);
		}
	}
}
