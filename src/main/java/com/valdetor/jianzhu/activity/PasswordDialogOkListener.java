package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;
import android.os.Handler;

/** Compiles ModfyPasswordActivity; the change-password issue gives it its work. */
class PasswordDialogOkListener implements DialogInterface.OnClickListener {

	PasswordDialogOkListener(Handler handler) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
