/*
 * Turns download worker messages into changes to the service's state, database records, toasts and
 * broadcasts. It tracks two download slots: the playing vid, mirrored in AppDataManager.chapters
 * index 0, and the pending follow-on vid, in index 1. Message 13 carries a vid, start and end in
 * its bundle and is handled only while service.isPaused is set, which TickHandler raises. Message
 * -1 reports a stopped or failed download and message 14 a finished one, both with the vid in
 * msg.obj. When the playing vid ends, the pending vid moves up into slot 0 and
 * service.refreshQueue is called.
 */
package com.valdetor.jianzhu.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.db.StudyStore;
import app.util.AppUtils2;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.model.DownloadEntry;

class DownloadMessageHandler extends Handler {
    /**
     * Its download map, vids, lesson offsets, flags, toast and database are read and changed
     * directly by every case below.
     */
    final VideoDownLoadService service;

    DownloadMessageHandler(final VideoDownLoadService service) {
        super();
        this.service = service;
    }


    @Override
    public void handleMessage(Message msg) {
        // This intent is built for every message but broadcast only when a download completes.
        Intent successIntent = new Intent();
        successIntent.setAction("com.ht.service.offlinesuccess");
        // Its action is set per case: a plain refresh for progress, the queue-refresh action for
        // stops and completions.
        Intent intent = new Intent();

        super.handleMessage(msg);

        // Codes without a case do nothing, so no broadcast is sent for them.
        switch (msg.what) {
            case 13:
                intent.setAction("com.ht.service.offlinerefresh");
                Bundle bundle = msg.getData();
                // The bundle must hold vid, start and end; an unknown vid skips only the offset
                // update, and the slot checks below still run.
                DownloadEntry downloadTaskEntity = service.downloadTasks.get(bundle
                        .get("vid"));
                if (downloadTaskEntity != null)
                    downloadTaskEntity.setStartOffset(bundle.getLong("start"));
                // isPaused works as a gate: this block runs only while TickHandler has set it, and
                // clears it at the end, so each tick lets at most one progress message update the
                // slots and send a refresh.
                if (service.isPaused) {
                    // 下载resp信息
                    if (bundle.getString("vid").equals(service.playingVid)
                            && service.isFirstRun) {
                        // Cleared so slot 0's range and space check run once for each tick that
                        // TickHandler re-arms.
                        service.isFirstRun = false;

                        AppDataManager.chapters.get(0).setStart(
                                String.valueOf(bundle.getLong("start")));
                        AppDataManager.chapters.get(0).setEnd(
                                String.valueOf(bundle.getLong("end")));

                        // playingLesson keeps the end offset as a string, which the stop and
                        // completion cases later store.
                        service.playingLesson = String.valueOf(bundle
                                .getLong("end"));

                        service.playingEnd = bundle.getLong("end");

                        // 当前播放的是否存储空间不足
                        if (AppUtils2.getExternalAvailableSpace() < (bundle
                                .getLong("end") - bundle.getLong("start"))) {
                            // Reached when free space is below end minus start: with start
                            // 2,000,000 and end 10,000,000, anything under 8,000,000 stops the
                            // playing task.
                            service.finishTask(service.playingVid);
                            // showToast is used only until service.toast exists; after that the
                            // same toast gets new text and is shown again, as in every case below.
                            if (service.toast == null)
                                service.showToast("存储空间不足");
                            else {
                                service.toast.setText("存储空间不足");
                                service.toast.show();
                            }
                        }
                    }
                    // 连播时是否存储空间不足
                    if (bundle.getString("vid").equals(service.pendingVid)
                            && service.isFirstPendingRun) {
                        // Cleared so the slot-1 range and space check run once until TickHandler
                        // sets the flag again.
                        service.isFirstPendingRun = false;

                        AppDataManager.chapters.get(1).setStart(
                                String.valueOf(bundle.getLong("start")));
                        AppDataManager.chapters.get(1).setEnd(
                                String.valueOf(bundle.getLong("end")));

                        service.pendingLesson = String.valueOf(bundle
                                .getLong("end"));

                        // Unlike slot 0, this check adds both end offsets: with playingEnd
                        // 10,000,000 and end 6,000,000, free space under 16,000,000 stops the
                        // pending task.
                        if (AppUtils2.getExternalAvailableSpace() < (bundle
                                .getLong("end") + service.playingEnd)) {
                            service.finishTask(service.pendingVid);
                            if (service.toast == null)
                                service.showToast("存储空间不足");
                            else {
                                service.toast.setText("存储空间不足");
                                service.toast.show();
                            }
                        }
                    }
                    if (!service.isFirstPendingRun && !service.isFirstRun) {
                        service.isPaused = false;
                    }
                    // Whatever the first-run flags hold, the gate closes here, so the next
                    // progress message waits for the next tick.
                    service.isPaused = false;
                    service.sendBroadcast(intent);
                }
                break;

            case -1: { // 下载失败或终止
                // msg.obj must hold the vid as a String. A vid no longer in downloadTasks was
                // stopped before its worker failed, and finishTask has already recorded it.
                String vid = (String) msg.obj;
                if (!service.downloadTasks.containsKey(vid))
                    break;
                // The size is read before the entry is removed further down, and is stored as a
                // string beside status "3".
                long total = service.downloadTasks.get(vid).getSize();
                String size = String.valueOf(total);

                // A stopped playing download is recorded with status "3", its size and the last
                // end offset seen in a progress message.
                if (service.playingVid != null && vid.equals(service.playingVid)) {
                    service.dbManager.updateOfflineClassTimes(vid,
                            service.appId, size, service.playingLesson,
                            "3");

                    // An empty pendingVid counts as no pending download, so slot 0 is cleared
                    // instead of promoted.
                    if (service.pendingVid != null && !service.pendingVid.equals("")) {
                        Log.e("vid", "vid2 != null");
                        // Promotion copies every slot-1 field into slot 0, blanks slot 1 and hands
                        // pendingLesson over, so later messages for the promoted vid take the
                        // playing-vid branches.
                        service.playingVid = service.pendingVid;
                        AppDataManager.chapters.get(0).setTitle(
                                AppDataManager.chapters.get(1).getTitle());
                        AppDataManager.chapters.get(0).setCourseId(
                                AppDataManager.chapters.get(1).getCourseId());
                        AppDataManager.chapters.get(0).setVideoUrl(
                                AppDataManager.chapters.get(1).getVideoUrl());
                        AppDataManager.chapters.get(0).setVid(service.pendingVid);
                        AppDataManager.chapters.get(0).setLessonId(
                                AppDataManager.chapters.get(1).getLessonId());

                        AppDataManager.chapters.get(1).setTitle(null);
                        AppDataManager.chapters.get(1).setCourseId(null);
                        AppDataManager.chapters.get(1).setVideoUrl(null);
                        AppDataManager.chapters.get(1).setVid(null);
                        AppDataManager.chapters.get(1).setLessonId(null);

                        service.playingLesson = service.pendingLesson;

                        // With pendingVid null, the pending-vid check further down cannot also
                        // match this message.
                        service.pendingVid = null;

                    } else {

                        AppDataManager.chapters.get(0).setTitle(null);
                        AppDataManager.chapters.get(0).setCourseId(null);
                        AppDataManager.chapters.get(0).setVideoUrl(null);
                        AppDataManager.chapters.get(0).setVid(null);
                        AppDataManager.chapters.get(0).setLessonId(null);

                        service.playingVid = null;
                    }

                    // Once removed, a later stop message for this vid ends at the containsKey
                    // check above.
                    service.downloadTasks.remove(vid);

                    service.refreshQueue();
                }

                // A stopped pending download loses only its slot-1 vid; the other slot-1 fields
                // keep their values.
                if (service.pendingVid != null && vid.equals(service.pendingVid)) {
                    service.dbManager.updateOfflineClassTimes(vid,
                            service.appId, size, service.pendingLesson,
                            "3");
                    service.pendingVid = null;
                    AppDataManager.chapters.get(1).setVid(null);
                    service.downloadTasks.remove(vid);
                    service.refreshQueue();
                }

                // Sent whether or not the vid matched either slot.
                intent.setAction("com.ht.service.offlinerefreshInsterDD");
                service.sendBroadcast(intent);
                // send desk message
                if (AppUtils2.isNetworkAvailableFromContext(service
                        .getApplicationContext())) {

                    // With a network the stop is shown as a pause; without one the network-error
                    // string is shown instead.
                    if (service.toast == null)
                        service.showToast("下载暂停");

                    else {
                        service.toast.setText("下载暂停");
                        service.toast.show();
                    }
                } else {
                    if (service.toast == null)
                        service.showToast(service
                                .getString(R.string.notice_network_error_rp));
                    else {
                        service.toast
                                .setText(R.string.notice_network_error_rp);
                        service.toast.show();
                    }
                }
                break;
            }

            case 14: { // 下载完成
                // The completion toast is shown before the slot checks, even for a vid in neither
                // slot.
                if (service.toast == null)
                    service.showToast("下载完成");
                else {
                    service.toast.setText("下载完成");
                    service.toast.show();
                }
                String vid = (String) msg.obj;
                if (service.playingVid != null && vid.equals(service.playingVid)) {

                    // Status "1" marks completion; playingLesson, the end offset from the progress
                    // case, is passed for both string arguments.
                    StudyStore.getInstance(
                            service.getApplicationContext())
                            .updateOfflineClassTimes(vid,
                                    service.appId,
                                    service.playingLesson,
                                    service.playingLesson, "1");

                    // The first completion of a vid creates a verification row with an empty
                    // value; later completions update the existing row.
                    if (StudyStore.getInstance(
                            service.getApplicationContext())
                            .getVerification(vid, service.appId) == null)
                        StudyStore.getInstance(
                                service.getApplicationContext())
                                .saveVerification(vid, service.appId,
                                        "");
                    else
                        StudyStore.getInstance(
                                service.getApplicationContext())
                                .updateVerification(vid,
                                        service.appId);

                    // Same promotion as for a stopped download, but this case does not remove the
                    // finished vid from downloadTasks.
                    if (service.pendingVid != null && !service.pendingVid.equals("")) {
                        service.playingVid = service.pendingVid;
                        AppDataManager.chapters.get(0).setTitle(
                                AppDataManager.chapters.get(1).getTitle());
                        AppDataManager.chapters.get(0).setCourseId(
                                AppDataManager.chapters.get(1).getCourseId());
                        AppDataManager.chapters.get(0).setVideoUrl(
                                AppDataManager.chapters.get(1).getVideoUrl());
                        AppDataManager.chapters.get(0)
                                .setLessonId(
                                        AppDataManager.chapters.get(1)
                                                .getLessonId());
                        AppDataManager.chapters.get(0).setVid(service.pendingVid);

                        AppDataManager.chapters.get(1).setTitle(null);
                        AppDataManager.chapters.get(1).setCourseId(null);
                        AppDataManager.chapters.get(1).setVideoUrl(null);
                        AppDataManager.chapters.get(1).setVid(null);
                        AppDataManager.chapters.get(1).setLessonId(null);

                        service.playingLesson = service.pendingLesson;

                        service.pendingVid = null;
                    } else {

                        AppDataManager.chapters.get(0).setTitle(null);
                        AppDataManager.chapters.get(0).setCourseId(null);
                        AppDataManager.chapters.get(0).setVideoUrl(null);
                        AppDataManager.chapters.get(0).setVid(null);
                        AppDataManager.chapters.get(0).setLessonId(null);

                        service.playingVid = null;
                    }

                    service.refreshQueue();
                }
                // 连播vid下载完成
                if (service.pendingVid != null && vid.equals(service.pendingVid)) {
                    // The pending vid's record goes through service.dbManager rather than
                    // StudyStore.getInstance, with pendingLesson in both string arguments.
                    service.dbManager
                            .updateOfflineClassTimes(vid,
                                    service.appId,
                                    service.pendingLesson,
                                    service.pendingLesson, "1");
                    if (service.dbManager.getVerification(vid,
                            service.appId) == null)
                        service.dbManager.saveVerification(vid,
                                service.appId, "");
                    else
                        service.dbManager.updateVerification(vid,
                                service.appId);

                    service.pendingVid = null;
                    AppDataManager.chapters.get(1).setVid(null);
                    service.refreshQueue();
                }
                // isSelecting is cleared only when both slots are empty after the checks above.
                if (service.playingVid == null && service.pendingVid == null)
                    AppDataManager.isSelecting = false;

                intent.setAction("com.ht.service.offlinerefreshInsterDD");
                // The success broadcast goes out before the refresh broadcast.
                service.sendBroadcast(successIntent);
                service.sendBroadcast(intent);
                break;
            }
        }
    }
}
