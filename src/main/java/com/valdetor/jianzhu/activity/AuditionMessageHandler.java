/*
 * Hides the AuditionPlayer's controls when it receives message code 1, passing GONE and false;
 * every other message code is ignored.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AuditionMessageHandler extends Handler {
	final AuditionPlayer player;

	AuditionMessageHandler(AuditionPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 1:
			this.player.setControlsVisibility(View.GONE, false);
			return;
		}
	}
}
