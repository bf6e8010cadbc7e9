/*
 * One lesson video of a class, built through a twelve-argument constructor and read mostly through
 * aliases: getPrice returns id, getName returns title, getCount and getDuration return timeLength,
 * and getParams and getIntro return fileUrl. Only videoId and downloadState are set after
 * construction. Several constructor fields are kept but not exposed by any getter.
 */
package com.valdetor.jianzhu.model;

/**
 * 一个班的一讲视频.
 * <p>
 * id即price(讲次编号); title即name; fileUrl为播放参数串(params/intro); timeLength即duration/count;
 * teacherName即description; classImg即image; downloadState为1表示已下载(status).
 */
public class Lesson {
	private String id;
	private String title;
	private String timeLength;
	private String teacherName;
	private String fileUrl;
	/**
	 * downloadUrl, classTitle, documentUrl, classId, lessonNum and flag are set only by the
	 * constructor, and no getter here returns them.
	 */
	private String downloadUrl;
	private String classTitle;
	private String documentUrl;
	private String classId;
	private String classImg;
	private int lessonNum;
	private boolean flag;
	/**
	 * Not a constructor argument, so it stays null until setVideoId is called.
	 */
	private String videoId;
	/**
	 * Not a constructor argument either; it stays 0 until setDownloadState and is read through
	 * getStatus.
	 */
	private int downloadState;

	public Lesson(String id, String title, String timeLength,
			String teacherName, String fileUrl, String downloadUrl,
			String classTitle, String documentUrl, String classId,
			String classImg, int lessonNum, boolean flag) {
		this.id = id;
		this.title = title;
		this.timeLength = timeLength;
		this.teacherName = teacherName;
		this.fileUrl = fileUrl;
		this.downloadUrl = downloadUrl;
		this.classTitle = classTitle;
		this.documentUrl = documentUrl;
		this.classId = classId;
		this.classImg = classImg;
		this.lessonNum = lessonNum;
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public String getPrice() {
		// Returns the lesson id, not an amount.
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public String getDuration() {
		return timeLength;
	}

	public String getCount() {
		// Returns the time length string, the same value as getDuration.
		return timeLength;
	}

	public String getDescription() {
		return teacherName;
	}

	public String getParams() {
		return fileUrl;
	}

	public String getIntro() {
		return fileUrl;
	}

	public String getImage() {
		return classImg;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getStatus() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
}
