/*
 * TimerTask that clears the static MainTabActivity.exitPending flag when the timer fires.
 */
package com.valdetor.jianzhu.activity;

import java.util.TimerTask;

/**
 * Closes the double-back window: after it runs, the next back press only warns again.
 */
class ClearFlagTask extends TimerTask {

	final MainTabActivity activity;

	ClearFlagTask(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainTabActivity.exitPending = false;
	}
}
