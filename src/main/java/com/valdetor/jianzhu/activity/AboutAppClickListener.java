/*
 * Opens the about screen from the settings screen with an explicit intent, leaving the settings
 * screen unfinished on the back stack.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

class AboutAppClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    AboutAppClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, AboutAppActivity.class);
		activity.startActivity(i);
	}

}
