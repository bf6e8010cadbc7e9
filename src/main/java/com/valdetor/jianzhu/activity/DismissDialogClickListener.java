/*
 * Closes the given dialog when its button is tapped and does nothing else.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    private final Dialog dialog;

    DismissDialogClickListener(SettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
