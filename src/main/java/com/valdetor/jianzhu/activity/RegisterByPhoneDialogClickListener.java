/*
 * Button action for RegisterHandler's already-registered prompt that restarts phone registration:
 * opens the phone entry screen and finishes the current register screen.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RegisterByPhoneDialogClickListener implements
        android.content.DialogInterface.OnClickListener {

    final RegisterHandler handler;

    RegisterByPhoneDialogClickListener(RegisterHandler handler) {
        this.handler = handler;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(this.handler.activity,
				RegisterByPhoneActivity.class);
		this.handler.activity.startActivity(intent);
		this.handler.activity.finish();
	}

}
