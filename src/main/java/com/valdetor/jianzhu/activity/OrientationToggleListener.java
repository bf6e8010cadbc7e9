package com.valdetor.jianzhu.activity;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

class OrientationToggleListener implements View.OnClickListener {
	final ClassCenterVideoPlayActivity activity;

	OrientationToggleListener(ClassCenterVideoPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// Orientation 0 is landscape and 1 is portrait. Any other requested value leaves this
		// click without effect.
		if (this.activity.getRequestedOrientation() == 0) {
			this.activity.r2.setVisibility(0);
			activity.setRequestedOrientation(1);
			// Back in portrait, the video is sized to the stored screen dimensions.
			this.activity.setVideoParms(activity.width,
					this.activity.hight);
		} else if (this.activity.getRequestedOrientation() == 1) {
			this.activity.r2.setVisibility(8);
			Log.e("TAG", "切换到横屏");
			activity.setRequestedOrientation(0);

			// Going to landscape: the surface takes its size from computeVideoParams(0) and is
			// centred (rule 13, CENTER_IN_PARENT).
			RelativeLayout.LayoutParams lp = this.activity
					.computeVideoParams(0);
			lp.addRule(13);
			// -1 is MATCH_PARENT, so the player container fills the screen while the surface keeps
			// its computed size.
			int width = -1;
			int height = -1;
			RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
					width, height);

			fullParams.addRule(13);
			activity.player_r1.setLayoutParams(fullParams);
			activity.player_SurfaceView.setLayoutParams(lp);
		}
	}
}
