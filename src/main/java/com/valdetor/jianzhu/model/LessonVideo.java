/*
 * Lesson video bean that also serves as course learning history, with many setters and getters
 * sharing a few fields. The url is written by setParams, setIntro and setPlayUrl; videoKey by
 * setVideoKey and setSiteId. localPath is read back as getDownloadTask and getDownloadInfo. The
 * download state code is read through four getter names and written through three setters.
 */
package com.valdetor.jianzhu.model;

/**
 * 一讲视频及其下载状态(AppDataManager.downloadItems), 也用作课程的学习历史.
 * <p>
 * url是播放参数串(params/intro/playUrl); title即name; id即lessonId; videoId即vid;
 * videoKey即uid(siteId); localPath非空表示已有下载(downloadTask/downloadInfo);
 * downloadState: 0未选, 1选中, 2等待下载, 3已下载(state/status/progress).
 */
public class LessonVideo {
	private String url;
	private int id;
	private String title;
	/**
	 * duration, description, price, count, image and classId have setters only and cannot be read
	 * back through this class.
	 */
	private int duration;
	private String description;
	private int price;
	private int count;
	private String image;
	private int classId;
	private String videoId;
	private String videoKey;
	private String localPath;
	private int downloadState;

	public String getUrl() {
		return url;
	}

	public void setParams(String params) {
		// setParams, setIntro and setPlayUrl all overwrite url, so whichever is called last
		// decides what getUrl returns.
		this.url = params;
	}

	public void setIntro(String intro) {
		this.url = intro;
	}

	public String getPlayUrl() {
		return url;
	}

	public void setPlayUrl(String playUrl) {
		this.url = playUrl;
	}

	public void setId(int id) {
		// setId and setLessonId both write id, which getLessonId returns.
		this.id = id;
	}

	public int getLessonId() {
		return id;
	}

	public void setLessonId(int lessonId) {
		this.id = lessonId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		// Writes title, the same field as setTitle.
		this.title = name;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVid() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoKey() {
		return videoKey;
	}

	public String getUid() {
		return videoKey;
	}

	public void setVideoKey(String videoKey) {
		this.videoKey = videoKey;
	}

	public void setSiteId(String siteId) {
		// Writes videoKey, so getUid and getVideoKey return the site id after this call.
		this.videoKey = siteId;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getDownloadTask() {
		// Returns the localPath string, not a task object.
		return localPath;
	}

	public String getDownloadInfo() {
		return localPath;
	}

	/**
	 * 已下载记录的状态, null表示没有下载记录
	 */
	public void setDownloadState(String downloadState) {
		// This String overload writes localPath, not the int downloadState. Java picks the
		// overload by argument type: setDownloadState("1") sets localPath to "1", while
		// setDownloadState(1) sets downloadState to 1.
		this.localPath = downloadState;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getState() {
		return downloadState;
	}

	public void setState(int state) {
		this.downloadState = state;
	}

	public int getStatus() {
		return downloadState;
	}

	public void setStatus(int status) {
		this.downloadState = status;
	}

	public int getProgress() {
		// Returns the state code 0 to 3, not a percentage.
		return downloadState;
	}
}
