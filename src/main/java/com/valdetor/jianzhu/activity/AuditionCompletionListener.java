/*
 * Runs when audition playback finishes: it records study progress for the player's video id,
 * stores the elapsed minutes in AppConfig.lastUpdateTime, reports study time and closes the
 * player.
 */
package com.valdetor.jianzhu.activity;

import android.media.MediaPlayer;

import app.storage.AppConfig;

import java.util.Date;

class AuditionCompletionListener implements MediaPlayer.OnCompletionListener {

    final AuditionPlayer player;

    AuditionCompletionListener(AuditionPlayer player) {
        this.player = player;
    }

    public void onCompletion(MediaPlayer mp) {

	    player.dataManager.recordStudyProgress(player.vid);

        player.endTime = new Date();
        player.endMinute = player.endTime.getTime() / player.MILLIS_PER_MINUTE;
        // For example, an end minute of 1045 and a start minute of 1000 store 45.
        AppConfig.lastUpdateTime = player.endMinute - player.startMinute;

        player.reportStudyTime();
        player.finish();
    }
}
