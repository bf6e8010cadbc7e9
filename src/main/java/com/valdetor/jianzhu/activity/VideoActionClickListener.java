/*
 * Click handler that asks the video activity to show its popup through showMorePopup().
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class VideoActionClickListener implements View.OnClickListener {

    final VideoPlayActivity activity;

    VideoActionClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showMorePopup();
    }

}
