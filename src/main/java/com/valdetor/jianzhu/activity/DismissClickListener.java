/*
 * Click handler that dismisses the activity's downMengLayout, ignoring clicks that
 * AppUtils.isFastClick reports as coming too quickly.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

class DismissClickListener implements View.OnClickListener {
	final ClassCenterVideoPlayActivity activity;

	DismissClickListener(ClassCenterVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastClick()) {
			activity.downMengLayout.dismiss();
		}
	}
}
