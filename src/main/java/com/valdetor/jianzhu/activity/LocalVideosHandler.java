/*
 * On message 38 from LocalVideosLoader, wraps the activity's videos list in a new
 * LocalVideoAdapter and sets it on the video list; every other code, including 39, only reaches
 * the superclass handler.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import com.valdetor.jianzhu.adapter.LocalVideoAdapter;

class LocalVideosHandler extends Handler {

	final LocalVideosActivity activity;
	
	LocalVideosHandler(LocalVideosActivity owner) {
		activity=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 38:
			activity.videoAdapter = new LocalVideoAdapter(activity, activity.videos);
			activity.videoList.setAdapter(activity.videoAdapter);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
