/*
 * Click listener that only dismisses the dialog it was built with and leaves the video play screen
 * unchanged.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.view.View;

class DismissPromptListener implements View.OnClickListener {
	private final Dialog dialog;
	final ClassCenterVideoPlayActivity activity;

	DismissPromptListener(ClassCenterVideoPlayActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
