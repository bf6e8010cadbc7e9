/*
 * Dismisses the video screen's popup on click, unless AppUtils.isFastClick() returns true, in
 * which case the tap is dropped.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

class VideoDialogDismissClickListener implements View.OnClickListener {

	final VideoPlayActivity activity;

	VideoDialogDismissClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}
		activity.morePopup.dismiss();
	}
}
