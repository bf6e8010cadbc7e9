package com.quasator.videoplayer.utils;

import com.quasator.videoplayer.DownloadListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载任务
 */
public class DownloadTask {
	/**
	 * IDLE means no local file. DOWNLOADING means the worker is queued or running. PAUSED means a
	 * partial file exists. FINISHED means every byte was written. The worker also changes these
	 * through setState.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_FINISHED = 3;

	public static final String MSG_NETWORK_ERROR = "网络错误";
	public static final String MSG_CREATE_FILE_FAILED = "建立文件失败";
	public static final String MSG_WRITE_FAILED = "文件写入失败";
	public static final String MSG_CLOSE_ERROR = "文件关闭错误";

	private int state;
	private String videoId;
	private URL url;
	private File file;
	private DownloadListener listener;
	private Runnable pendingTask;
	private final static String BASE_URL = "http://union.bokecc.com/file/";
	DownloadWorker worker;

	public DownloadTask(String userId, String videoId, File file,
			DownloadListener listener) {
		// An existing file is taken as a partial download, so the task starts PAUSED. It is not
		// checked for completeness here.
		if (!file.exists()) {
			this.state = STATE_IDLE;
		} else {
			this.state = STATE_PAUSED;
		}

		String uri = buildUrl(userId, videoId);

		try {
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		this.file = file;
		this.videoId = videoId;
		this.listener = listener;
		worker = new DownloadWorker(url, file, listener, videoId);
		worker.setTask(this);
	}

	/*
	 * 
	 * 初始状态::开始,继续 下载中::暂停 下载完成::停止 暂停::开始,继续,结束
	 * 
	 * 返回目前的状态值
	 */
	public int start(long downloadedBytes) {
		// If the file is gone, the task restarts from zero whatever offset was passed in.
		if (!file.exists()) {
			state = STATE_IDLE;
			downloadedBytes = 0;
		}
		// A running or finished task is returned as is, and no second worker run is queued.
		if (state == STATE_DOWNLOADING || state == STATE_FINISHED) {
			return state;
		}

		state = STATE_DOWNLOADING;

		// Every start queues a new worker with its own offset and cancel flag, so a stopped run
		// still in its last read ends there and does not share this run's file and connection.
		worker = new DownloadWorker(url, file, listener, videoId);
		worker.setTask(this);
		worker.setDownloadedBytes(downloadedBytes);
		pendingTask = new DownloadStarter(this);
		DownloadExecutor.getInstance().execute(pendingTask);
		return state;
	}

	/*
	 * 
	 * 初始状态::开始,继续 下载中::暂停 下载完成::停止 暂停::开始,继续,结束
	 * 
	 * 返回目前的状态值
	 */
	public int stop() {
		// Cancellation is cooperative. The worker stops after its current read.
		if (state != STATE_DOWNLOADING) {
			return state;
		}

		state = STATE_PAUSED;
		// A run still queued is dropped; a running one stops after its current read.
		DownloadExecutor.getInstance().remove(pendingTask);
		worker.cancel();
		return state;
	}

	/*
	 * 
	 * 初始状态::开始,继续 下载中::暂停 下载完成::停止 暂停::开始,继续,结束
	 * 
	 * 返回目前的状态值
	 */
	public int cancelDownload() {
		if (state == STATE_IDLE) {
			return state;
		}
		// A queued run is dropped, and a running one that has not opened the file yet will not.
		DownloadExecutor.getInstance().remove(pendingTask);
		worker.cancel();

		if (!file.exists()) {
			state = STATE_IDLE;
			return state;
		}

		if (state == STATE_DOWNLOADING) {
			// This makes the worker report progress 0 once its loop exits.
			worker.setProgressReset(true);
			worker.cancel();
		}

		// Listeners are told before the delete, so file.length() is still the partial size.
		listener.onProgress(0, file.length(), videoId);
		listener.onRemoved(videoId);
		file.delete();
		state = STATE_IDLE;
		return state;
	}

	/**
	 * 拼装地址
	 * 
	 * @param userId
	 *            用户ID
	 * @param videoId
	 *            视频ID
	 * @return 地址
	 */
	private String buildUrl(String userId, String videoId) {
		return BASE_URL + userId + "/" + videoId + ".mp4";
	}

	public int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}
}
