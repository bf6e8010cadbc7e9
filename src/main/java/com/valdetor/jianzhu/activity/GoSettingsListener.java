/*
 * Dismisses the prompt dialog and opens the settings screen; unlike GoLoginListener, it does not
 * finish the video play screen, which stays open.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class GoSettingsListener implements View.OnClickListener {
	private final Dialog dialog;
	final ClassCenterVideoPlayActivity activity;

	GoSettingsListener(ClassCenterVideoPlayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The dialog is dismissed before the new screen starts.
		this.dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this.activity, SettingsActivity.class);
		// Settings open as the root of a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
	}
}
