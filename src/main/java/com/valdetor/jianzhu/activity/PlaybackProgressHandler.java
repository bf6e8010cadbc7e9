/*
 * Updates the elapsed-time text and the seek bar on every message, whatever its code, but only
 * while the player exists and is prepared.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import app.util.ConvertUtils;

class PlaybackProgressHandler extends Handler {
	final ClassCenterVideoPlayActivity activity;

	PlaybackProgressHandler(ClassCenterVideoPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message message) {
		if ((this.activity.mVideoPlayer != null)
				&& (this.activity.isPrepared)) {
			int position = this.activity.mVideoPlayer.getCurrentPosition();
			int duration = this.activity.mVideoPlayer.getDuration();
			// A duration of zero or less is skipped, which avoids dividing by zero.
			if (duration > 0){
				// Scales the position to the seek bar's max in long arithmetic so the product
				// cannot overflow an int: position 30000, duration 120000 and max 1000 give 250.
				long progress = (long) position * this.activity.player_skbProgress.getMax() / duration;
				this.activity.player_Duration.setText(ConvertUtils
						.formatDuration(this.activity.mVideoPlayer
								.getCurrentPosition()));
				this.activity.player_skbProgress.setProgress(Long.valueOf(progress).intValue());
			}

		}
	}
}
