/*
 * Bean for one offline-video record or download slot, with alias getters and setters so that
 * different callers can use their own names for the same field. setSuccess is the only setter that
 * writes two fields: it seeds state, which later status updates then change on their own. Progress
 * is held as two strings, and the local file path is built from the shared temp video directory
 * and the vid.
 */
package com.valdetor.jianzhu.model;

import com.valdetor.jianzhu.service.StorageUtil;

/**
 * 一条离线视频记录(offline_class_new), 或下载服务中的一个下载位.
 * <p>
 * vid即videoId/id; userId即folderPath; lesson即lession; success为存储的状态串
 * ("0"下载中, "1"已完成, "2"等待中, "3"已暂停), 即flag/downloadState, 也是state的初值;
 * state与status为从下载位复制来的当前状态, 不改变success;
 * start为已下载字节(downloadedSize), end为总字节(totalSize); classId即courseId;
 * selected为勾选状态(checkState).
 */
public class DownloadItem {
	private String vid;
	/**
	 * Written by setUid and read by getUid; unrelated to userId, which holds the folder path.
	 */
	private String uid;
	private String userId;
	private String lesson;
	private String title;
	/**
	 * Read back through getFlag and getDownloadState; setState and setStatus never change it.
	 */
	private String success;
	private String state;
	private String status;
	/**
	 * Byte counts are kept as strings, so callers must parse them to compute a percentage.
	 */
	private String start;
	private String end;
	private String classId;
	private int selected;
	private String videoUrl;
	private String lessonId;

	public String getVid() {
		return vid;
	}

	public String getVideoId() {
		return vid;
	}

	public String getId() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserId() {
		return userId;
	}

	public String getFolderPath() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Lowercase-i spelling of setUserId that writes the same field, so either name fills userId.
	 */
	public void setUserid(String userid) {
		this.userId = userid;
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	/**
	 * Second spelling of setLesson that writes the same field.
	 */
	public void setLession(String lession) {
		this.lesson = lession;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSuccess(String success) {
		// The order matters: success is stored and then copied into state. For example,
		// setSuccess("0") followed by setState("3") makes getState return "3" while getFlag still
		// returns "0". A later setSuccess overwrites state again.
		this.success = success;
		this.state = success;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFlag() {
		return success;
	}

	public String getDownloadState() {
		return success;
	}

	public String getStart() {
		return start;
	}

	public String getDownloadedSize() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getTotalSize() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	/**
	 * 下载进度: {已下载字节, 总字节}
	 */
	public String[] getProgress() {
		// Builds a new array on every call, so changing the returned array does not change this
		// item.
		return new String[] { start, end };
	}

	public void setProgress(String[] progress) {
		// Needs an array with at least two elements; a shorter one throws
		// ArrayIndexOutOfBoundsException and null throws NullPointerException. Elements beyond
		// index 1 are ignored.
		this.start = progress[0];
		this.end = progress[1];
	}

	public String getClassId() {
		return classId;
	}

	/**
	 * setClassid and setCourseId write the same field, so the later call wins.
	 */
	public void setClassid(String classid) {
		this.classId = classid;
	}

	public String getCourseId() {
		return classId;
	}

	public void setCourseId(String courseId) {
		this.classId = courseId;
	}

	public int getSelected() {
		return selected;
	}

	public int getCheckState() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	/**
	 * 本地视频文件的路径
	 */
	public String getFilePath() {
		// The path is derived from the vid, not stored. With a vid of "123" it is the temp video
		// dir plus "/123"; a null vid gives a path ending in "/null" through string concatenation.
		return StorageUtil.getTempVideoDir() + "/" + vid;
	}

	public String getPath() {
		// Delegates so that both names always produce the same path.
		return getFilePath();
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
}
