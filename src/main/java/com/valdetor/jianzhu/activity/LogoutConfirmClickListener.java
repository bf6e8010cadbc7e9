/*
 * Confirms logout from a settings dialog: closes the dialog, blanks the stored login state and the
 * chosen exam type, then opens the login screen and finishes settings.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.storage.PrefsStore;

class LogoutConfirmClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    private final Dialog dialog;

    LogoutConfirmClickListener(SettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		// Dismissed first so the dialog is gone before finish() tears down the window it belongs
		// to.
		dialog.dismiss();
		// 清空登录状态
		PrefsStore.getInstance().saveLoginState(this.activity, "", "", "");
		// 退出时也要删除学习课程的数据
		PrefsStore.getInstance().saveExamType(this.activity, "", "", "", "");
		// 跳转到登录页面
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
