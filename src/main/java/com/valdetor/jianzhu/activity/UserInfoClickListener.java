package com.valdetor.jianzhu.activity;

import android.view.View;

import app.storage.PrefsStore;

class UserInfoClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    UserInfoClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		// 获取登录用户名密码等
		String[] reply = PrefsStore.getInstance().getLoginState(this.activity);
		// 用户是否已经登陆
		if (reply[0].equals("") || reply[0] == null || reply[1].equals("")
				|| reply[1] == null) {
		} else {
			// 已经登录点击后显示退出对话框
			activity.showLogoutDialog();
		}
	}

}
