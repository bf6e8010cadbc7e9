/*
 * Dismisses the prompt dialog, opens the login screen with FLAG_ACTIVITY_NEW_TASK and finishes the
 * video play screen, so leaving login does not return to it.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class GoLoginListener implements View.OnClickListener {
	private final Dialog dialog;
	final ClassCenterVideoPlayActivity activity;

	GoLoginListener(ClassCenterVideoPlayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
