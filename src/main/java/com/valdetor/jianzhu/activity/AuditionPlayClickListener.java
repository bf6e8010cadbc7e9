package com.valdetor.jianzhu.activity;

import android.view.View;

class AuditionPlayClickListener implements View.OnClickListener {

	final AuditionPlayer player;

	AuditionPlayClickListener(AuditionPlayer player) {
		this.player = player;
	}

	public void onClick(View v) {
		// The play button starts the download service rather than playback.
		player.startDownloadService();
	}
}
