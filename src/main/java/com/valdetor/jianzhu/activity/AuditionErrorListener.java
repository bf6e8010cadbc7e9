/*
 * Handles a playback error for the audition player by hiding its loading view and showing its
 * error view.
 */
package com.valdetor.jianzhu.activity;

import android.media.MediaPlayer;
import android.view.View;

class AuditionErrorListener implements MediaPlayer.OnErrorListener {

    final AuditionPlayer player;

    AuditionErrorListener(AuditionPlayer player) {
        this.player = player;
    }

    @Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		player.loadingLayout.setVisibility(View.GONE);
		player.errorLayout.setVisibility(View.VISIBLE);
		// Returning true marks the error handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}

}
