/*
 * Button action for the registration-success prompt: starts whatever activity the system resolves
 * for the login action string, then finishes the register screen.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LoginDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final RegisterHandler handler;

    LoginDialogClickListener(RegisterHandler handler) {
        this.handler = handler;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction("com.haoxuejianzhu.action.loginActivity");
		this.handler.activity.startActivity(intent);
		this.handler.activity.finish();
	}

}
