/*
 * OK button of the password-result dialog: it dismisses the dialog, then finishes the activity
 * reached through the handler's activity field.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;

class PasswordDialogOkListener implements DialogInterface.OnClickListener {

	final ModfyPasswordActivity.ModifyResultHandler handler;

	PasswordDialogOkListener(ModfyPasswordActivity.ModifyResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.handler.activity.finish();
	}
}
