/*
 * Click handler that dismisses the Dialog given at construction and does nothing to
 * MainTabActivity.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final MainTabActivity activity;
	private final Dialog dialog;

	DialogDismissListener(MainTabActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
