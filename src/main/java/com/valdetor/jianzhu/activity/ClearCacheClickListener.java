/*
 * Clears the app cache through the settings screen's update manager, but only while a network is
 * available; offline it shows a short toast instead.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils2;

class ClearCacheClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		// 判断网络是否连接
		if (AppUtils2.isNetworkAvailable(this.activity)) {
			this.activity.updateManager.clearCache(true, this.activity);
		} else {
			// 网络没有连接 告诉用户网络没有连接
			Toast.makeText(this.activity, "没有网络，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
