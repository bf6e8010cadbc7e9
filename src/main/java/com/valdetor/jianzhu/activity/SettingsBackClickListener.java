/*
 * Closes the settings screen, returning to the screen below it.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
