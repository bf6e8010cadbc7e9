/*
 * Receives message 1, posted with a delay after a touch, and hides the player's top bar; other
 * codes are ignored.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayHandler extends Handler {

    final PlayActivity activity;

    PlayHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.setTopBarVisible(View.GONE, false);
			break;
		default:
			break;
		}
	}

}
