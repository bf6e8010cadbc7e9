/*
 * Back button handler for ClassCenterVideoPlayActivity that stops the player, stores the playback
 * position in StudyStore and closes the screen.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.db.StudyStore;
import app.util.AppUtils;

class ClassCenterBackClickListener implements View.OnClickListener {
	final ClassCenterVideoPlayActivity activity;

	ClassCenterBackClickListener(ClassCenterVideoPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeat taps so finish() and the save run once.
		if (!AppUtils.isFastClick()) {
			if (activity.mVideoPlayer.isPlaying()) {
				// The position is saved only when the video is playing at the time. A paused video
				// keeps no new position.
				activity.currentpos = activity.mVideoPlayer
						.getCurrentPosition();
				// The position is read before stop() so it reflects where playback was.
				activity.mVideoPlayer.stop();
				// Stored under the current videoPath, so the same URL is needed to look it up
				// again.
				StudyStore.getInstance(this.activity).saveVideoPosition(
						activity.videoPath, activity.currentpos);
			}
			activity.finish();
		}
	}
}
