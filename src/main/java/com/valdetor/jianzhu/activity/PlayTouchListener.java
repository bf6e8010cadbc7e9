/*
 * Toggles the player's top bar on each touch down, letting the activity's isHide flag choose the
 * direction.
 */
package com.valdetor.jianzhu.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PlayTouchListener implements View.OnTouchListener {

    final PlayActivity activity;

    PlayTouchListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.e("onCreatevideoView", "onCreate  videoView");
			if (activity.isHide) {
				activity.setTopBarVisible(View.GONE, false);
			} else {
				activity.setTopBarVisible(View.VISIBLE, true);
				// After 3000 ms the handler's message 1 hides the bar again.
				activity.handler.sendEmptyMessageDelayed(1, 3000);
			}

		}
		// false leaves the touch unconsumed so the view still handles it.
		return false;
	}

}
