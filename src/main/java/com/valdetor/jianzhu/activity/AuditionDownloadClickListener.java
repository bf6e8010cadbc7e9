/*
 * Click handler that passes a tap on its view to the AuditionPlayer it was built with.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class AuditionDownloadClickListener implements View.OnClickListener {

	final AuditionPlayer player;

	AuditionDownloadClickListener(AuditionPlayer player) {
		this.player = player;
	}

	public void onClick(View v) {
		// The download button starts the download service for the lesson shown.
		player.startDownloadService();
	}
}
