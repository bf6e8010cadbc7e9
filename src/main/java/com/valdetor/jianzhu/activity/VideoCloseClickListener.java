/*
 * Click handler that closes the video playback activity by finishing it.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class VideoCloseClickListener implements View.OnClickListener {

	final VideoPlayActivity activity;

	VideoCloseClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
