/*
 * Timer tick that sends message 0 to the activity's mHandler, but only while isPrepared is true.
 */
package com.valdetor.jianzhu.activity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final ClassCenterVideoPlayActivity activity;

	ProgressTimerTask(ClassCenterVideoPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		if (this.activity.isPrepared)
			activity.mHandler.sendEmptyMessage(0);
	}
}
