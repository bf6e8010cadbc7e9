/*
 * Turns download listener callbacks into Messages posted to the service's uiHandler: what -1 for
 * an error, 14 for a finished video and 13 for progress. Start and removal events post nothing.
 */
package com.valdetor.jianzhu.service;

import android.os.Bundle;
import android.os.Message;

import com.quasator.videoplayer.DownloadListener;

/**
 * Download completion, progress and error handling
 */
class DownloadCallback implements DownloadListener {

    /**
     * Only its uiHandler is used, so every message goes through that handler.
     */
    final VideoDownLoadService service;

    DownloadCallback(VideoDownLoadService service) {
        this.service = service;
    }


    @Override
    public void onStart(String vid) {
    }

    @Override
    public void onRemoved(String vid) {
    }

    @Override
    public void onError(Exception ex, String videoId) {
        Message msgModel = new Message();

        msgModel.what = -1;
        // Every branch sets obj to the video id, so the error text does not change the message.
        if (ex.getMessage().equals("网络错误")) {
            msgModel.obj = videoId;
        } else if (ex.getMessage().equals("建立文件失败")) {
            msgModel.obj = videoId;
        } else if (ex.getMessage().equals("文件写入失败")) {
            msgModel.obj = videoId;
        } else
            msgModel.obj = videoId;
        service.uiHandler.sendMessage(msgModel);
    }

    @Override
    public void onFinished(String vid) {
        Message msgModel = new Message();
        msgModel.what = 14;
        // Appending "" turns a null vid into the string "null" rather than a null obj.
        msgModel.obj = vid + "";
        service.uiHandler.sendMessage(msgModel);
    }

    @Override
    public void onProgress(long offset, long count, String vid) {
        Message msgModel = new Message();

        // what 13 carries progress in a Bundle: "start" is the offset, "end" the count and "vid"
        // the video id.
        msgModel.what = 13;

        Bundle b = new Bundle();
        b.putLong("start", offset);
        b.putLong("end", count);
        b.putString("vid", vid);
        msgModel.setData(b);
        service.uiHandler.sendMessage(msgModel);
    }

}
