/*
 * Runnable that DetailFetchThread posts on any download or parse failure; it gives the callback
 * the fixed text "暂无视频，敬请期待！" instead of the exception text.
 */
package com.valdetor.jianzhu.activity;

class EmptyVideoNotifier implements Runnable {
    final DetailFetchThread task;
    private final BuyClassDetial.DetailCallback callback;

    EmptyVideoNotifier(DetailFetchThread task, BuyClassDetial.DetailCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onDetailError("暂无视频，敬请期待！");
    }
}
