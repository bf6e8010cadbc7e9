/*
 * Click listener that calls MainSplanActivity.toggle on every tap.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

/**
 * The top-left button opens and closes the subject menu.
 */
class MainSplanMenuClickListener implements View.OnClickListener {

	final MainSplanActivity activity;

	MainSplanMenuClickListener(MainSplanActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		activity.toggle();
	}

}
