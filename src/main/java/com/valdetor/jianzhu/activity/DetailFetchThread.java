/*
 * Background thread that downloads and parses a course detail, then reports back through a
 * Handler. Success posts a notifier carrying the parsed detail, and any failure posts a notifier
 * with a fixed error message. Both notifiers call the given DetailCallback, so the callback runs
 * on the Handler's thread instead of this one.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;

import app.parse.CatalogParser;

import com.valdetor.jianzhu.model.CourseDetail;
import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.io.IOException;
import java.net.MalformedURLException;

class DetailFetchThread extends Thread {
    final BuyClassDetial activity;
    private final BuyClassDetial.DetailCallback callback;
    private final Handler handler;

    DetailFetchThread(BuyClassDetial activity, Handler handler, BuyClassDetial.DetailCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            CourseDetail detail = new CatalogParser().parseCourseDetail(new HttpDownloader(activity.courseDetailUrl()).readContent(30));
            this.handler.post(new DetailSuccessNotifier(this, this.callback, detail));
            // Returning here stops the error notifier below from also being posted after a
            // success.
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (HttpDownloadException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Throwable t) {
            // Unexpected errors still reach the callback as a failure before they are rethrown.
            this.handler.post(new EmptyVideoNotifier(this, this.callback));
            throw t;
        }
        this.handler.post(new EmptyVideoNotifier(this, this.callback));
    }
}
