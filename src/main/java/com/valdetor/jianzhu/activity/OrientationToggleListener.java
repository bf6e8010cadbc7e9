package com.valdetor.jianzhu.activity;

import android.content.pm.ActivityInfo;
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
		// Toggles only between landscape and portrait. Any other requested value leaves this
		// click without effect.
		if (this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.activity.r2.setVisibility(View.VISIBLE);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Back in portrait, the video is sized to the stored screen dimensions.
			this.activity.setVideoParms(activity.width,
					this.activity.hight);
		} else if (this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.activity.r2.setVisibility(View.GONE);
			Log.e("TAG", "切换到横屏");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// Going to landscape: the surface takes its size from computeVideoParams(0) and is
			// centred.
			RelativeLayout.LayoutParams lp = this.activity
					.computeVideoParams(0);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The player container fills the screen while the surface keeps its computed size.
			RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			fullParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			activity.player_r1.setLayoutParams(fullParams);
			activity.player_SurfaceView.setLayoutParams(lp);
		}
	}
}
