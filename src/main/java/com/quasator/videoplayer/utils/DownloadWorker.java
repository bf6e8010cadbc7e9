/*
 * Performs one transfer for a DownloadTask on a pool thread. A first GET learns the
 * Content-Length, then a second GET with a Range header streams the body in 1024-byte chunks into
 * the file. Results go out two ways: listener calls (onError, onProgress, onFinished) and direct
 * task.setState writes to IDLE, PAUSED or FINISHED. setTask must run before download, since every
 * failure path calls the task. The cancelled flag, written by cancel from the task's side, is read
 * before the second connection opens and after every read.
 */
package com.quasator.videoplayer.utils;

import com.quasator.videoplayer.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Does the HTTP transfer for one DownloadTask. The task makes a new instance for every start. It
 * reports through the listener and sets the task's state directly.
 */
class DownloadWorker {
    private URL url;
    private File file;
    private DownloadListener listener;
    private long downloadedBytes;
    private long totalLength;
    private HttpURLConnection connection;
    private DownloadTask task;
    /**
     * Never cleared inside download. The loop reads a chunk before testing this flag, so a chunk
     * read after cancel is dropped unwritten; the worker also sets the flag itself on completion.
     */
    private boolean cancelled;
    private RandomAccessFile randomAccessFile;
    private InputStream inputStream;
    /**
     * padOffset shifts where bytes land in the file, and padLength zero bytes are appended on
     * completion; with downloadedBytes 1000, writing starts at file position 1002.
     */
    private final int bufferSize = 1024;
    private final long padLength = 2L;
    private final long padOffset = 2L;
    private String videoId;
    /**
     * Set by the task when a running download is removed; checked once, after the read loop ends.
     */
    private boolean progressReset = false;

    public DownloadWorker(URL url, File file, DownloadListener listener, String videoId) {
        this.url = url;
        this.file = file;
        this.cancelled = false;
        this.listener = listener;
        this.videoId = videoId;
    }

    /**
     * A full GET whose only use is the Content-Length. totalLength is assigned only on a 200
     * response that has one; any other answer is a network error and leaves the task IDLE.
     */
    private void probeLength(URL url, DownloadListener listener, String videoId) {
        try {
            this.connection = ((HttpURLConnection) url.openConnection());
            configureConnection(connection);
            this.connection.connect();
            // getContentLength returns -1 when the header is missing or the length does not fit an
            // int, so both cases end here as a network error.
            if (this.connection.getResponseCode() != 200 || this.connection.getContentLength() < 0) {
                listener.onError(new RuntimeException("网络错误"), videoId);
                this.task.setState(DownloadTask.STATE_IDLE);
                this.connection.disconnect();
            } else {
                this.totalLength = connection.getContentLength();
                if (this.connection != null) {
                    this.connection.disconnect();
                }
            }

        } catch (IOException ioe) {
            listener.onError(new Exception("网络错误"), videoId);
            this.task.setState(DownloadTask.STATE_IDLE);
        }
    }

    public void download() {
        // 先请求一次获得文件长度
        probeLength(this.url, this.listener, this.videoId);

        // Zero means the probe got no length, or the body is empty. In that case, or when the task
        // was stopped or cancelled meanwhile, nothing is opened.
        if (totalLength == 0 || this.cancelled) {
            return;
        }

        try {
            connection = (HttpURLConnection) this.url.openConnection();
            configureConnection(connection);
        } catch (IOException e) {
            listener.onError(new Exception("网络错误"), this.videoId);
            this.task.setState(DownloadTask.STATE_IDLE);
            return;
        }
        System.out.println(this.downloadedBytes + "---start");
        System.out.println(this.totalLength + "----end");
        // With downloadedBytes 1000 and totalLength 5000, the header reads "bytes=1000-5000"; the
        // end value is totalLength itself.
        connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-" + totalLength);

        try {
            // "rwd" creates the file if missing and does not truncate it, so a resumed run keeps
            // earlier bytes; each write is pushed to storage synchronously.
            this.randomAccessFile = new java.io.RandomAccessFile(this.file, "rwd");
            this.randomAccessFile.seek(downloadedBytes + padOffset);
        } catch (IOException e) {
            this.listener.onError(new Exception("建立文件失败"), this.videoId);
            this.task.setState(DownloadTask.STATE_IDLE);
            return;
        }
        try {
            this.inputStream = connection.getInputStream();
        } catch (IOException e) {
            this.listener.onError(new Exception("网络错误"), this.videoId);
            this.task.setState(DownloadTask.STATE_IDLE);
            return;
        }
        byte[] buffer = new byte[bufferSize];
        try {
            int bytesRead;
            while (((bytesRead = inputStream.read(buffer, 0, bufferSize)) != -1)
                    && (!this.cancelled)) {
                randomAccessFile.write(buffer, 0, bytesRead);
                downloadedBytes += bytesRead;

                // Exact equality ends the run. onFinished fires before this chunk's onProgress,
                // and setting cancelled stops the loop at the next check, after one more read
                // whose bytes are discarded.
                if (downloadedBytes == totalLength) {
                    randomAccessFile.write(new byte[(int) padLength]);
                    this.cancelled = true;
                    this.task.setState(DownloadTask.STATE_FINISHED);
                    this.listener.onFinished(this.videoId);
                }

                this.listener.onProgress(downloadedBytes, totalLength, this.videoId);
            }
        } catch (IOException e) {
            this.listener.onError(new Exception("文件写入失败"), this.videoId);
            // A read or write failure leaves the task PAUSED, so start can resume from the
            // partial file.
            this.task.setState(DownloadTask.STATE_PAUSED);
        }
        // Runs however the loop ended, so a download that cancelDownload removed still reports
        // zero progress once.
        if (this.progressReset) {
            this.listener.onProgress(0, file.length(), videoId);
            this.progressReset = false;
        }
        // Reached on normal end and after a read or write failure. Each close failure is reported
        // on its own, and the connection is disconnected last.
        try {
            this.randomAccessFile.close();
        } catch (IOException e) {
            listener.onError(new Exception("文件关闭错误"), this.videoId);
        }
        try {
            this.inputStream.close();
        } catch (IOException e) {
            listener.onError(new Exception("网络错误"), this.videoId);
        }
        connection.disconnect();
    }

    public void cancel() {
        this.cancelled = true;
    }

    private void configureConnection(HttpURLConnection conn) throws ProtocolException {
        // This switch is static and applies to every HttpURLConnection in the process, not only
        // conn.
        HttpURLConnection.setFollowRedirects(true);
        // Ten seconds each for connecting and for any one read; a read timeout inside the read
        // loop is an IOException there and leaves the task PAUSED.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Referer", "http://union.bokecc.com/flash/player.swf");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("User-Agent", "Android,iPhone");
        conn.setRequestProperty("Connection", "Keep-Alive");
    }

    void setTask(DownloadTask task) {
        this.task = task;
    }

    void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    void setProgressReset(boolean progressReset) {
        this.progressReset = progressReset;
    }
}
