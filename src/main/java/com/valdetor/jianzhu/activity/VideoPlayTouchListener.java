/*
 * Touch listener on the playback view. Each ACTION_DOWN after preparation flips the bottom
 * controls through VideoPlayActivity.setBottomVisibility, and isShowBottom decides the direction.
 */
package com.valdetor.jianzhu.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoPlayTouchListener implements View.OnTouchListener {

    final VideoPlayActivity activity;

    VideoPlayTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public boolean onTouch(View view, MotionEvent event) {
        // Touches before the player is prepared are ignored. ACTION_DOWN toggles the bottom
        // controls.
        if (activity.isPrepared) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // The boolean passed along matches the visibility: false with GONE and true with
                // VISIBLE. Each tap picks its branch from isShowBottom as it stands at that
                // moment.
                if (activity.isShowBottom) {
                    VideoPlayActivity.setBottomVisibility(activity, View.GONE, false);
                } else {
                    VideoPlayActivity.setBottomVisibility(activity, View.VISIBLE, true);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
