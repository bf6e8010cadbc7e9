/*
 * MediaPlayer callback tied to one AuditionPlayer; it changes only that player's loadingLayout.
 */
package com.valdetor.jianzhu.activity;

import android.media.MediaPlayer;
import android.view.View;

class AuditionPreparedListener implements MediaPlayer.OnPreparedListener {

    final AuditionPlayer player;

    AuditionPreparedListener(AuditionPlayer player) {
        this.player = player;
    }

    @Override
	public void onPrepared(MediaPlayer mp) {
		// The video is ready: the loading view gives way to it.
		player.loadingLayout.setVisibility(View.GONE);
	}

}
