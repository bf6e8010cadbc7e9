/*
 * Click handler for the video player's download control. After the fast-click check it records an
 * analytics event and then asks the activity to show its download popup.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

import com.avos.avoscloud.AVAnalytics;

class DownloadClickListener implements View.OnClickListener {
	final ClassCenterVideoPlayActivity activity;

	DownloadClickListener(ClassCenterVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastClick()) {
			AVAnalytics.onEvent(activity, "ClassCenterVideoPlayActivity_download");

			activity.showDownloadPopup();

		}
	}
}
