package com.quasator.videoplayer;

/** Stand-in for the CC video SDK's DownloadListener: what DownloadTask and DownloadWorker report; calls come on download threads. */
public interface DownloadListener {
	void onStart(String videoId);

	void onError(Exception error, String videoId);

	void onProgress(long done, long total, String videoId);

	void onFinished(String videoId);

	void onRemoved(String videoId);
}
