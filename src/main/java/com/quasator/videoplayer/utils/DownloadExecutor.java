/*
 * A shared thread pool, created on first use, that runs download starters; shutdown drops the
 * instance so the next getInstance builds a new pool.
 */
package com.quasator.videoplayer.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class DownloadExecutor {
    private ThreadPoolExecutor executor = null;
    private BlockingQueue<Runnable> queue = null;
    private static DownloadExecutor instance = null;
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 20;
    private static final long KEEP_ALIVE_SECONDS = 30;

    private DownloadExecutor() {
        this.queue = new ArrayBlockingQueue<Runnable>(50);
        // Two core threads run first, then new tasks wait in the 50-slot queue. Only when the
        // queue is full are extra threads added, up to 20, and they idle out after 30 s. So 20
        // running plus 50 queued is the limit, and a 71st pending task is refused with
        // RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, this.queue);
    }

    public static DownloadExecutor getInstance() {
        if (instance == null) {
            instance = new DownloadExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void remove(Runnable runnable) {
        executor.remove(runnable);
    }

    public void shutdown() {
        DownloadExecutor.instance = null;
        executor.shutdown();
    }
}
