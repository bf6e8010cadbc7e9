/*
 * Click handler that closes the video player screen and first saves the playback position if a
 * video is playing.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.db.StudyStore;

class CloseClickListener implements View.OnClickListener {
	final ClassCenterVideoPlayActivity activity;

	CloseClickListener(ClassCenterVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mVideoPlayer.isPlaying()) {
			// The position is read before stop() so the saved value is where playback was; a
			// paused player saves nothing, but the screen still closes.
			activity.currentpos = activity.mVideoPlayer.getCurrentPosition();
			activity.mVideoPlayer.stop();
			StudyStore.getInstance(activity).saveVideoPosition(activity.videoPath, activity.currentpos);
		}
		activity.finish();
	}
}
