/*
 * Timer tick that sends empty message 0 to updateHandler while the player is prepared, so the
 * update runs on that handler's thread.
 */
package com.valdetor.jianzhu.activity;

import java.util.TimerTask;

class VideoProgressTimerTask extends TimerTask {

    final VideoPlayActivity activity;

    VideoProgressTimerTask(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.isPrepared) {
            activity.updateHandler.sendEmptyMessage(0);
        }
    }
}
