/*
 * Back button for the video play screen: on an accepted click it saves the current position when a
 * video is playing, then closes the screen with a slide-out animation.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import com.hx.jianzhu.exam.R;

import app.db.StudyStore;
import app.util.AppUtils;

class BackWithAnimListener implements View.OnClickListener {
	final ClassCenterVideoPlayActivity activity;

	BackWithAnimListener(ClassCenterVideoPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		if (!AppUtils.isFastClick()) {
			// The position is read before stop() and stored under videoPath; a video that is not
			// playing writes nothing here.
			if (this.activity.mVideoPlayer.isPlaying()) {
				this.activity.currentpos = this.activity.mVideoPlayer
						.getCurrentPosition();
				this.activity.mVideoPlayer.stop();
				StudyStore.getInstance(activity).saveVideoPosition(
						this.activity.videoPath,
						this.activity.currentpos);
			}
			this.activity.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			this.activity.finish();
		}
	}
}
