/*
 * Course-centre entry whose setters use the server's field names while its getters use display
 * names. setName feeds getTitle, setPicUrl feeds getImageUrl and setClassHour feeds
 * getLessonCount, so one field is reached through two different words. All values, including
 * numbers, are stored as strings.
 */
package com.valdetor.jianzhu.model;

/**
 * 课程中心的一门课程. name即标题(title), picUrl即图片地址(imageUrl), classHour即课时数(lessonCount).
 */
public class CenterContentItem {
	private String id;
	private String name;
	private String picUrl;
	/**
	 * Stored as text and has no getter in this class.
	 */
	private String price;
	private String popularity;
	private String classHour;
	/**
	 * No setter here and the class declares no constructor, so getLinkUrl returns null unless this
	 * field is written by other means.
	 */
	private String linkUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getImageUrl() {
		return picUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPopularity() {
		return popularity;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public void setClassHour(String classHour) {
		this.classHour = classHour;
	}

	public String getLessonCount() {
		return classHour;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
