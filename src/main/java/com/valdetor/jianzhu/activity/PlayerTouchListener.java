/*
 * Toggles the player's controls on each touch down. Shown controls are hidden, and hidden ones are
 * shown with message 1 queued on the player's handler after 3000 ms.
 */
package com.valdetor.jianzhu.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {

    final AuditionPlayer player;

    PlayerTouchListener(AuditionPlayer target) {
        this.player = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (player.controlsShown) {
            	player.setControlsVisibility(View.GONE, false);
            } else {
            	player.setControlsVisibility(View.VISIBLE, true);
                player.handler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
