/*
 * Action for the "去登陆" button of the dialog built by LoginPromptClickListener. It opens
 * LoginActivity and finishes the video player screen.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;
import android.content.Intent;

class GoLoginDialogListener implements DialogInterface.OnClickListener {
    final LoginPromptClickListener listener;

    GoLoginDialogListener(LoginPromptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is reached through the LoginPromptClickListener that created the dialog.
        Intent i = new Intent();
        i.setClass(this.listener.activity, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.listener.activity.startActivity(i);
        this.listener.activity.finish();
    }
}
