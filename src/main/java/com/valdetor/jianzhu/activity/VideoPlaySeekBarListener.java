/*
 * Maps the seek bar position to a playback time and seeks the activity's player when the user lets
 * go. The progress field carries the last computed time from onProgressChanged to
 * onStopTrackingTouch.
 */
package com.valdetor.jianzhu.activity;

import android.widget.SeekBar;

class VideoPlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayActivity activity;

    /**
     * Holds milliseconds, not bar units. It starts at 0, so a release before any change seeks to
     * the start.
     */
    int progress;

    VideoPlaySeekBarListener(VideoPlayActivity activity) {
        this.activity = activity;
        this.progress = 0;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only on release, not on every drag step.
        activity.player.seekTo(progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The cast to long prevents overflow: a duration of 3600000 ms times progress 1000 is 3.6
     * billion, which is past the int range.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts bar units to milliseconds: duration 200000, progress 50 and max 100 give
        // 100000. This also fires on programmatic setProgress calls.
        this.progress = (int) ((long) activity.player.getDuration() * progress / activity.progressSeekBar.getMax());
    }
}
