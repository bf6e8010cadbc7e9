/*
 * Moves the seek bar and the elapsed-time label to the player's current position whenever a
 * message arrives. It does nothing until the player exists and is prepared.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import app.util.ConvertUtils;

class VideoProgressHandler extends Handler {

    final VideoPlayActivity activity;

    VideoProgressHandler(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.player == null || !activity.isPrepared)
            return;

        int position = activity.player.getCurrentPosition();
        int duration = activity.player.getDuration();

        // A zero or negative duration skips the update, which avoids dividing by zero.
        if (duration > 0) {
            // Scales the position to the bar: with a max of 1000, position 30000 of duration
            // 120000 gives 250. The long cast keeps max times position from overflowing int.
            long pos = (long) activity.progressSeekBar.getMax() * position / duration;
            activity.player_duration.setText(ConvertUtils.formatDuration(activity.player.getCurrentPosition()));
            activity.progressSeekBar.setProgress((int) pos);
        }
    }
}
