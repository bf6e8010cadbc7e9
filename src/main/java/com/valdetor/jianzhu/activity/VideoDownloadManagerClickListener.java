/*
 * Opens DownLoadMangerActivity from the video screen, ignoring the click when
 * AppUtils.isFastClick() returns true; the video activity is not finished.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

class VideoDownloadManagerClickListener implements View.OnClickListener {

	final VideoPlayActivity activity;

	VideoDownloadManagerClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(activity, DownLoadMangerActivity.class);
		activity.startActivity(intent);
	}
}
