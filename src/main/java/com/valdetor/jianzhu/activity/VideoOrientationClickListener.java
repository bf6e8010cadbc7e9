/*
 * Switches the video screen between portrait and landscape on click, based on the orientation the
 * activity last requested. Going to portrait shows r2. Going to landscape hides r2 and
 * shuping_top, stretches r1 to fill its parent and centers the player using params from
 * computeVideoParams. Any other requested orientation, such as unspecified, gives the click no
 * effect.
 */
package com.valdetor.jianzhu.activity;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

class VideoOrientationClickListener implements View.OnClickListener {

    final VideoPlayActivity activity;

    VideoOrientationClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.r2.setVisibility(View.VISIBLE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Back in portrait, the video is sized to width by height.
            VideoPlayActivity.setVideoLayout(activity, activity.width, activity.height);
        } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.r2.setVisibility(View.GONE);
            Log.e("TAG", "切换到横屏");
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            RelativeLayout.LayoutParams params = VideoPlayActivity.computeVideoParams(activity, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // r1 is made to match its parent first, so that CENTER_IN_PARENT centers the player
            // across the full landscape area.
            activity.r1.setLayoutParams(relativeParams);
            activity.playerView.setLayoutParams(params);
            activity.shuping_top.setVisibility(View.GONE);
        }
    }
}
