/*
 * Downloads and parses the course detail for BuyClassDetial, stores it on activity.classDetail and
 * signals the activity's uiHandler. It sends 0 when a detail was parsed and MSG_LOAD_FAILED when
 * parsing yields null or the download fails. Unlike DetailFetchThread, it reports through messages
 * instead of a callback.
 */
package com.valdetor.jianzhu.activity;

import android.util.Log;

import app.parse.CatalogParser;

import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.io.IOException;
import java.net.MalformedURLException;

class DetailLoadTask implements Runnable {
    final BuyClassDetial activity;

    DetailLoadTask(BuyClassDetial activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HttpDownloader downloader = new HttpDownloader(activity.courseDetailUrl());
            CatalogParser parser = new CatalogParser();
            // This is assigned before any message is sent, because the handler's code 0 branch
            // reads classDetail directly.
            activity.classDetail = parser.parseCourseDetail(downloader.readContent(30));
            if (activity.classDetail == null) {
                activity.uiHandler.sendEmptyMessage(BaseActivity.MSG_LOAD_FAILED);
            } else {
                activity.uiHandler.sendEmptyMessage(0);
            }
        } catch (MalformedURLException e) {
            // Each failure path logs the message and sends the same failure code, which makes the
            // screen show its retry view.
            Log.e(activity.LOG_TAG, e.getMessage());
            activity.uiHandler.sendEmptyMessage(BaseActivity.MSG_LOAD_FAILED);
        } catch (IOException ioe) {
            Log.e(activity.LOG_TAG, ioe.getMessage());
            activity.uiHandler.sendEmptyMessage(BaseActivity.MSG_LOAD_FAILED);
        } catch (HttpDownloadException e3) {
            Log.e(activity.LOG_TAG, e3.getMessage());
            activity.uiHandler.sendEmptyMessage(BaseActivity.MSG_LOAD_FAILED);
        }
    }
}
