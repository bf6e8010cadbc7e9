/*
 * Pairs a user id and video id with a byte position, and optionally with a DownloadTask attached
 * after construction. getPosition and getSize read the same field.
 */
package com.valdetor.jianzhu.model;

import com.quasator.videoplayer.utils.DownloadTask;

/**
 * 下载服务中的一个下载任务及其已下载的位置(position即size)
 */
public class DownloadEntry {
	private String uid;
	private String vid;
	private long position;
	/**
	 * Null until setTask is called; the constructor leaves it unset.
	 */
	private DownloadTask task;

	public DownloadEntry(String uid, String vid, long position) {
		this.uid = uid;
		this.vid = vid;
		this.position = position;
	}

	public DownloadTask getTask() {
		return task;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

	public long getPosition() {
		return position;
	}

	public long getSize() {
		return position;
	}

	/**
	 * Writes the same field that getPosition and getSize report, so both return this offset
	 * afterwards.
	 */
	public void setStartOffset(long startOffset) {
		this.position = startOffset;
	}
}
