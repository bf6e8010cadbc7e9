/*
 * When playback ends, deletes the saved playback position for this video id and closes the player
 * screen.
 */
package com.valdetor.jianzhu.activity;

import android.media.MediaPlayer;
import android.util.Log;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayActivity activity;

    PlayCompletionListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("onCreate  videoView", "onCreate  videoView");
		activity.saveSP.deleteVideoPosition(activity.vid);
		activity.finish();
	}

}
