/*
 * Settings logout entry. It reads the stored login state and shows the logout dialog only when
 * both the first and the second field are non-empty. Otherwise the click does nothing.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.storage.PrefsStore;

class SettingsLogoutClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsLogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		// 获取登录用户名密码等
		String[] loginState = PrefsStore.getInstance().getLoginState(this.activity);
		// 用户是否已经登陆
		if (loginState[0].equals("") || loginState[0] == null || loginState[1].equals("")
				|| loginState[1] == null) {
		} else {
			// 已经登录点击后显示退出对话框
			activity.showLogoutDialog();
		}
	}

}
