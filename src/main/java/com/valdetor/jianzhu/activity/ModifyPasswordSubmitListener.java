/*
 * Checks the three password fields of ModfyPasswordActivity in order, then either sends an error
 * code to the activity's handler or runs its change-password task.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.TaskExecutor;

class ModifyPasswordSubmitListener implements View.OnClickListener {

	final ModfyPasswordActivity activity;

	ModifyPasswordSubmitListener(ModfyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPassword = activity.currentPasswordInput.getText().toString();
		String newPassword = activity.newPasswordInput.getText().toString();
		String okPassword = activity.confirmPasswordInput.getText().toString();
		// 原密码不为空
		if (!activity.isNotEmpty(oldPassword)) {
			activity.handler.sendEmptyMessage(44);
		// 新密码与确认密码都不能为空
		} else if (!activity.isNotEmpty(newPassword) || !activity.isNotEmpty(okPassword)) {
			activity.handler.sendEmptyMessage(45);
		// 新密码与确认密码不一致
		} else if (!newPassword.equals(okPassword)) {
			activity.handler.sendEmptyMessage(46);
		} else {
			// Example: old "a", new "b" and confirm "c" send 46; the task runs only when all three
			// checks pass.
			TaskExecutor.getInstance().execute(activity.task);
		}
	}
}
