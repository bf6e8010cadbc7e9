/*
 * Dialog button handler built from a LoginPromptClickListener, which it stores; onClick acts only
 * on the dialog passed in.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the player screen stays open.
 */
class LoginPromptStayListener implements DialogInterface.OnClickListener {
    final LoginPromptClickListener listener;

    LoginPromptStayListener(LoginPromptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
