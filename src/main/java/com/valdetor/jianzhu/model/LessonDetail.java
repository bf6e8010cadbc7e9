/*
 * Video reference parsed from a lesson's play parameter string, with two fields and many alias
 * getters. getVideoKey, getFileName and getTitle all return uid, while getVideoId, getVideoUrl and
 * getUrl all return vid.
 */
package com.valdetor.jianzhu.model;

/**
 * 从播放参数串解析出的视频: vid为视频id(videoId/videoUrl/url), uid为视频所属账号
 * (videoKey/fileName/title), 用来取播放的key.
 */
public class LessonDetail {
	private String uid;
	private String vid;

	public String getUid() {
		return uid;
	}

	public String getVideoKey() {
		return uid;
	}

	public String getFileName() {
		return uid;
	}

	public String getTitle() {
		// Returns the uid, not a display title.
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVid() {
		return vid;
	}

	public String getVideoId() {
		return vid;
	}

	public String getVideoUrl() {
		return vid;
	}

	public String getUrl() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
