package com.valdetor.jianzhu.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
	final ClassCenterVideoPlayActivity activity;

	VideoTouchListener(ClassCenterVideoPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Acts only on ACTION_DOWN once the player is prepared. Each touch-down toggles the
		// controls by ishidden.
		if ((activity.isPrepared)
				&& (event.getAction() == MotionEvent.ACTION_DOWN)) {
			if (activity.ishidden)
				activity.setControlsVisibility(View.GONE,false);
			else
				activity.setControlsVisibility(View.VISIBLE,true);
		}
		// False leaves the event to the view's own touch handling.
		return false;
	}
}
