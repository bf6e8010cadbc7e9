/*
 * Runnable that DetailFetchThread posts to its Handler to pass a parsed course detail to
 * DetailCallback.onDetailLoaded, so the callback runs on the Handler's thread.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.model.CourseDetail;

class DetailSuccessNotifier implements Runnable {
    final DetailFetchThread task;
    private final BuyClassDetial.DetailCallback callback;
    private final CourseDetail detail;

    DetailSuccessNotifier(DetailFetchThread task, BuyClassDetial.DetailCallback cb, CourseDetail det) {
        this.task = task;
        this.callback = cb;
        this.detail = det;
    }

    @Override
    public void run() {
        this.callback.onDetailLoaded(this.detail);
    }
}
