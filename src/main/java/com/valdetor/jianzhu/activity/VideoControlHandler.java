/*
 * Handler for the video screen: message 6 makes the activity build its download list, and every
 * other code is ignored.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

class VideoControlHandler extends Handler {

	final VideoPlayActivity activity;

	VideoControlHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6: {
			activity.setupDownloadList();
		}
			break;
		default:
			break;
		}
	}
}
