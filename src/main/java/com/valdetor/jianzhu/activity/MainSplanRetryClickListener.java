/*
 * Click handler that submits the activity's own refreshTask to TaskExecutor on each tap, so
 * repeated taps submit it repeatedly.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.TaskExecutor;

/**
 * The retry image of the server-error view loads the subjects and their courses again.
 */
class MainSplanRetryClickListener implements View.OnClickListener {

	final MainSplanActivity activity;

	MainSplanRetryClickListener(MainSplanActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		TaskExecutor.getInstance().execute(activity.refreshTask);
	}

}
