/*
 * Click handler holding one Dialog and the course-centre activity; a tap acts on the dialog alone.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was built with and nothing else. The activity stays open.
 */
class ClassCenterWifiDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ClassCenterVideoPlayActivity activity;

	ClassCenterWifiDismissListener(ClassCenterVideoPlayActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
