/*
 * Turns seek bar moves into a playback position and seeks only when the drag ends.
 */
package com.valdetor.jianzhu.activity;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	int seekPosition;
	final ClassCenterVideoPlayActivity activity;

	SeekBarListener(ClassCenterVideoPlayActivity activity) {
		this.seekPosition = 0;
		this.activity=activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Long arithmetic scales progress to the duration: duration 120000, progress 250 and max
		// 1000 give 30000. This also runs for setProgress calls where fromUser is false.
		this.seekPosition = (int) ((long) this.activity.mVideoPlayer.getDuration() * progress / activity.player_skbProgress.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.mVideoPlayer.seekTo(this.seekPosition);
	}
}
