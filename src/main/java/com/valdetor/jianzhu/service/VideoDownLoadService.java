/*
 * Runs video downloads into the temp folder with two active slots. The first slot is tracked by
 * playingVid and mirrored in AppDataManager.chapters index 0; the second by pendingVid and index
 * 1. onStart takes commands from the "controlState" extra: add a video, pause all, stop one, or
 * add with a resume offset. Each started download gets a DownloadEntry in downloadTasks whose
 * DownloadTask reports to DownloadCallback, which posts to uiHandler. finishTask stops a task,
 * stores its position with status "3" and frees its slot, then refreshQueue pulls the next status
 * "2" record from the database into a free slot. onCreate must run first, because it sets
 * dbManager and the two chapter entries that all slot code indexes.
 */
package com.valdetor.jianzhu.service;

import app.db.StudyStore;
import app.storage.PrefsStore;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.quasator.videoplayer.DownloadListener;
import com.quasator.videoplayer.utils.DownloadTask;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.model.DownloadEntry;
import com.valdetor.jianzhu.model.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoDownLoadService extends Service {
    StudyStore dbManager;
    String appId;
    Toast toast;
    private String logTag = "OffLineVideoService";
    /**
     * Keyed by vid; finishTask ignores any vid not present here.
     */
    HashMap<String, DownloadEntry> downloadTasks = new HashMap<>();
    Boolean isPaused = false;
    Boolean isFirstRun = true;
    Boolean isFirstPendingRun = true;
    // 两个下载位：playingVid 为第一位，pendingVid 为第二位
    String playingVid = null;
    String pendingVid = null;
    /**
     * Passed to the database as the lesson when a task is finished.
     */
    String playingLesson = null;
    String pendingLesson = null;
    private String playingUid = null;
    private String pendingUid = null;
    long playingEnd = 0;
    /**
     * Resume offset read by startDownload, as a decimal string. Case 0 sets it to "0" and
     * refreshQueue sets it to the record's start.
     */
    private String startPosition = null;

    /**
     * One listener is shared by every task, so callbacks are told apart only by the vid they
     * carry.
     */
    DownloadListener downloadListener = new DownloadCallback(this);
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new DownloadMessageHandler(this);
    @SuppressLint("HandlerLeak")
    Handler msgHandler = new TickHandler(this);

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started with intents, not bound.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Re-read on each command, so database updates use the currently stored login.
        appId = PrefsStore.getInstance().getLoginState(this)[0];
        if (intent != null && intent.hasExtra("controlState")) {
            String vid,uid,title,lession,start,vid2;
            switch (intent.getIntExtra("controlState", 0)) {
                case 0:
                    vid = intent.getStringExtra("vid");
                    uid = intent.getStringExtra("uid");
                    title = intent.getStringExtra("title");
                    lession = intent.getStringExtra("lession");
                    String userid = intent.getStringExtra("userid");
                    // A new add always starts from offset 0.
                    startPosition = "0";
                    if (vid != null) {
                        // One Toast is reused so that a new text replaces the shown one instead of
                        // queueing another.
                        if (toast == null) {
                            showToast("已加入下载列表");
                        } else {
                            toast.setText("已加入下载列表");
                            toast.show();
                        }
                        // A video already in a slot keeps its running task; a second one would
                        // write the same file and take the other slot.
                        if (vid.equals(playingVid) || vid.equals(pendingVid)) {
                            break;
                        }
                        // Empty and null both mean a free slot. The first slot is filled first,
                        // then the second; with both busy, the video is only marked "2" and no
                        // task starts.
                        if (playingVid != null && !playingVid.equals("")) {
                            if (pendingVid == null || pendingVid.equals("")) {
                                // Index 1 exists only because onCreate added two items.
                                AppDataManager.chapters.get(1).setTitle(title);
                                AppDataManager.chapters.get(1).setLesson(lession);
                                AppDataManager.chapters.get(1).setUid(uid);
                                AppDataManager.chapters.get(1).setVid(vid);
                                AppDataManager.chapters.get(1).setUserId(userid);
                                pendingVid = vid;
                            } else {
                                // 两个下载位都已占用，只记为等待
                                dbManager.updateOfflineClassStatus(vid, appId, "2");
                                break;
                            }
                        } else {
                            AppDataManager.isSelecting = true;
                            AppDataManager.chapters.get(0).setTitle(title);
                            AppDataManager.chapters.get(0).setLesson(lession);
                            AppDataManager.chapters.get(0).setUid(uid);
                            AppDataManager.chapters.get(0).setVid(vid);
                            AppDataManager.chapters.get(0).setUserId(userid);
                            playingVid = vid;
                        }
                        startDownload(uid, vid);
                    }
                    break;
                case 1://暂停下载
                    // The second slot is stopped before the first. Stopping the first then has no
                    // second-slot task to promote, unless refreshQueue has already refilled it.
                    dbManager.markPendingAsFinished();
                    if (pendingVid != null) {
                        finishTask(pendingVid);
                        if (toast == null) {
                            showToast("下载已暂停");
                        } else {
                            toast.setText("下载已暂停");
                            toast.show();
                        }
                    }
                    if (playingVid != null) {
                        finishTask(playingVid);
                        if (toast == null) {
                            showToast("下载已暂停");
                        } else {
                            toast.setText("下载已暂停");
                            toast.show();
                        }
                    }
                    // Runs after both stops, so it follows the status "3" writes made by
                    // finishTask.
                    dbManager.markAllOfflineClassesDone();
                    break;
                // Cases 2 and 3 do the same thing: stop the single task named by "vid".
                case 2:
                    vid2 = intent.getStringExtra("vid");
                    finishTask(vid2);
                    break;
                case 3:
                    vid = intent.getStringExtra("vid");
                    finishTask(vid);
                    break;
                case 4:
                    vid = intent.getStringExtra("vid");
                    // Both values come from the same "vid" extra, so vid and vid2 are equal.
                    vid2 = intent.getStringExtra("vid");
                    uid = intent.getStringExtra("uid");
                    title = intent.getStringExtra("title");
                    lession = intent.getStringExtra("lession");
                    String uid2 = intent.getStringExtra("userid");
                    start = intent.getStringExtra("start");
                    // A null or empty start becomes "0"; a start of "1024" resumes at byte offset
                    // 1024. Other non-numeric text makes Long.parseLong throw below.
                    start = (start == null) ? "0" : ((start != null && start.equals("")) ? "0" : start);
                    if (vid2 != null) {
                        if (playingVid != null && !playingVid.equals("")) {
                            if (pendingVid == null || pendingVid.equals("")) {
                                AppDataManager.chapters.get(1).setTitle(title);
                                AppDataManager.chapters.get(1).setLesson(lession);
                                AppDataManager.chapters.get(1).setUid(uid);
                                AppDataManager.chapters.get(1).setVid(vid2);
                                AppDataManager.chapters.get(1).setUserId(uid2);
                                // Status "0" marks the record as active, moving it out of the
                                // waiting status "2".
                                dbManager.updateOfflineClassStatus(vid, appId, "0");
                                pendingVid = vid2;
                            } else {
                                // Both slots are busy, so the video is left waiting with status
                                // "2". Listeners are told, and no task starts.
                                dbManager.updateOfflineClassStatus(vid, appId, "2");
                                dbManager.updateOfflineClassStatus(vid2, appId, "2");
                                Intent refresInsterDD = new Intent();
                                refresInsterDD.setAction("com.ht.service.offlinerefreshInsterDD");
                                sendBroadcast(refresInsterDD);
                                break;
                            }
                        } else {
                            AppDataManager.isSelecting = true;
                            AppDataManager.chapters.get(0).setTitle(title);
                            AppDataManager.chapters.get(0).setLesson(lession);
                            AppDataManager.chapters.get(0).setUid(uid);
                            AppDataManager.chapters.get(0).setVid(vid2);
                            AppDataManager.chapters.get(0).setUserId(uid2);
                            dbManager.updateOfflineClassStatus(vid, appId, "0");
                            playingVid = vid2;
                        }
                        Intent refresInsterDD = new Intent();
                        refresInsterDD.setAction("com.ht.service.offlinerefreshInsterDD");
                        sendBroadcast(refresInsterDD);
                        // The entry is built here instead of through startDownload because the
                        // offset comes from the intent, not from startPosition.
                        long startOffset = Long.parseLong(start);
                        DownloadEntry entry = new DownloadEntry(uid, vid2, startOffset);
                        downloadTasks.put(vid2, entry);
                        DownloadTask dt = new DownloadTask(uid, vid2,
                                new File(buildFilePath(vid2)), downloadListener);
                        entry.setTask(dt);
                        entry.getTask().start(entry.getPosition());
                    }

                    break;
            }
        }
    }

    private String buildFilePath(String vid) {
        // Gives, for example, "<temp dir>/abc" for vid "abc"; getTempVideoDir creates the folder
        // if it is missing.
        return new StringBuilder(StorageUtil.getTempVideoDir()).append("/").append(vid).toString();
    }

    @Override
    public void onCreate() {
        appId = PrefsStore.getInstance().getLoginState(this)[0];
        dbManager = StudyStore.getInstance(getApplicationContext());
        // Replaces any earlier list with two blank items: index 0 for the first slot and index 1
        // for the second.
        AppDataManager.chapters = new ArrayList<>();
        AppDataManager.chapters.add(new DownloadItem());
        AppDataManager.chapters.add(new DownloadItem());
        msgHandler.sendEmptyMessage(1);
        super.onCreate();
    }

    void refreshQueue() {
        // Fetches a single record with status "2"; null means nothing is waiting and nothing
        // changes.
        DownloadItem temp = dbManager.getOfflineClass("2");
        if (temp != null) {
            String vid = temp.getVid();
            String uid = temp.getUid();
            String userId = temp.getUserId();
            String lesson = temp.getLesson();
            String title = temp.getTitle();
            String start = temp.getStart();
            // An empty or null start becomes "0"; a start of "2048" makes startDownload resume at
            // 2048.
            startPosition = (start == null || start.equals("")) ? "0" : start;
            if (playingVid == null || playingVid.equals("")) {
                AppDataManager.isSelecting = true;
                AppDataManager.chapters.get(0).setTitle(title);
                AppDataManager.chapters.get(0).setLesson(lesson);
                AppDataManager.chapters.get(0).setUid(uid);
                AppDataManager.chapters.get(0).setVid(vid);
                AppDataManager.chapters.get(0).setStart(start);
                AppDataManager.chapters.get(0).setUserId(userId);
                // Setting status "0" keeps the same record from being returned by the next status
                // "2" query.
                dbManager.updateOfflineClassStatus(vid, appId, "0");
                playingVid = vid;
            } else {
                if (pendingVid == null || pendingVid.equals("")) {
                    AppDataManager.chapters.get(1).setTitle(title);
                    AppDataManager.chapters.get(1).setLesson(lesson);
                    AppDataManager.chapters.get(1).setUid(uid);
                    AppDataManager.chapters.get(1).setVid(vid);
                    AppDataManager.chapters.get(1).setStart(start);
                    AppDataManager.chapters.get(1).setUserId(userId);
                    dbManager.updateOfflineClassStatus(vid, appId, "0");
                    pendingVid = vid;
                }
            }
            startDownload(uid, vid);
        }

    }

    /**
     * Stops the task for vid, records its reached position with status "3", frees its slot and
     * calls refreshQueue to fill it. A vid with no entry in downloadTasks is ignored, and no
     * broadcast is sent.
     */
    void finishTask(String vid) {
        if (downloadTasks.containsKey(vid)) {
            downloadTasks.get(vid).getTask().stop();
            // Read after stop, so it is the position the task had reached, stored as the record's
            // end.
            String end = String.valueOf(downloadTasks.get(vid).getPosition());

            if (playingVid != null && vid.equals(playingVid)) {
                dbManager.updateOfflineClassTimes(vid,
                        appId, end, playingLesson, "3");
                // The second slot is promoted so that slot 0 stays filled whenever a second
                // download exists.
                if (pendingVid != null && !pendingVid.equals("")) {
                    // 第二位的任务移到第一位
                    playingVid = pendingVid;
                    AppDataManager.chapters.get(0).setTitle(AppDataManager.chapters.get(1).getTitle());
                    AppDataManager.chapters.get(0).setLesson(AppDataManager.chapters.get(1).getLesson());
                    AppDataManager.chapters.get(0).setUid(AppDataManager.chapters.get(1).getUid());
                    AppDataManager.chapters.get(0).setVid(pendingVid);
                    AppDataManager.chapters.get(0).setUserId(AppDataManager.chapters.get(1).getUserId());

                    AppDataManager.chapters.get(1).setTitle(null);
                    AppDataManager.chapters.get(1).setLesson(null);
                    AppDataManager.chapters.get(1).setUid(null);
                    AppDataManager.chapters.get(1).setVid(null);
                    AppDataManager.chapters.get(1).setUserId(null);

                    // pendingLesson is not cleared here, so it keeps its old value until
                    // reassigned.
                    playingLesson = pendingLesson;
                    pendingVid = null;
                } else {
                    AppDataManager.chapters.get(0).setTitle(null);
                    AppDataManager.chapters.get(0).setLesson(null);
                    AppDataManager.chapters.get(0).setUid(null);
                    AppDataManager.chapters.get(0).setVid(null);
                    AppDataManager.chapters.get(0).setUserId(null);
                    playingVid = null;
                }
                // The stopped entry is removed before refreshQueue, so a task started there gets a
                // fresh entry.
                downloadTasks.remove(vid);
                refreshQueue();
            }
            // Checked after the first branch, so it sees pendingVid as promotion or refreshQueue
            // left it.
            if (pendingVid != null && vid.equals(pendingVid)) {
                dbManager.updateOfflineClassTimes(vid,
                        appId, end, pendingLesson, "3");
                pendingVid = null;
                AppDataManager.chapters.get(1).setVid(null);
                downloadTasks.remove(vid);
                refreshQueue();
            }
            // Sent for every vid found in downloadTasks, so listeners re-read the statuses after
            // any stop.
            Intent refresInsterDD = new Intent();
            refresInsterDD.setAction("com.ht.service.offlinerefreshInsterDD");
            sendBroadcast(refresInsterDD);


        }
    }

    private void startDownload(String uid, String vid) {
        // Throws NumberFormatException if startPosition is not a decimal string.
        long startOffset = Long.parseLong(startPosition);
        DownloadEntry entry = new DownloadEntry(uid, vid,
                startOffset);
        // Replaces any earlier entry for the same vid, so finishTask then reaches only the newest
        // task.
        downloadTasks.put(vid, entry);
        final DownloadTask dt = new DownloadTask(uid, vid, new File(
                buildFilePath(vid)), downloadListener);
        entry.setTask(dt);
        // The task starts at the entry's position, which is the offset passed to the
        // DownloadEntry.
        entry.getTask().start(entry.getPosition());
    }

    @Override
    public void onDestroy() {
        // Same stop sequence as the pause command, so tasks running at destruction get their
        // positions recorded.
        dbManager.markPendingAsFinished();
        if (pendingVid != null) {
            finishTask(pendingVid);
            if (toast == null) {
                showToast("下载已暂停");
            } else {
                toast.setText("下载已暂停");
                toast.show();
            }
        }
        if (playingVid != null) {
            finishTask(playingVid);
            if (toast == null) {
                showToast("下载已暂停");
            } else {
                toast.setText("下载已暂停");
                toast.show();
            }
        }
        super.onDestroy();



    }

    final void showToast(String t) {
        // Kept in the field so later messages reuse this Toast through setText.
        toast = Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT);
        toast.show();
    }

}
