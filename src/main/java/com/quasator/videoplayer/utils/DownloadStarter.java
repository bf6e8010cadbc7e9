package com.quasator.videoplayer.utils;

/**
 * Pool task that runs the owner's current worker download on a pool thread.
 */
class DownloadStarter implements Runnable {
    final DownloadTask owner;

    DownloadStarter(DownloadTask task) {
        this.owner = task;
    }

    public void run() {
        this.owner.worker.download();
    }
}
