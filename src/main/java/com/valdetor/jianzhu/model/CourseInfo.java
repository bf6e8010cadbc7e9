/*
 * Course-centre master record filled through setters that use server names and read through
 * display names. getHours returns courseHour, getDetailHtml returns content, and both getName and
 * getTitle return name. categoryId and subjectId can be set but not read back. Hours and price
 * stay strings, so callers must parse them before doing arithmetic.
 */
package com.valdetor.jianzhu.model;

/**
 * 课程中心的课程主表信息. name即标题(title), picUrl即图片地址(imageUrl), courseHour即课时(hours),
 * content即详情html(detailHtml), categoryId即类别.
 */
public class CourseInfo {
	private String categoryId;
	private String id;
	/**
	 * A numeric value held as text; getHours returns it unparsed.
	 */
	private String courseHour;
	private String price;
	private String subjectId;
	/**
	 * Returned as-is by getDetailHtml, with no escaping or trimming.
	 */
	private String content;
	private String name;
	private String picUrl;

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHours() {
		return courseHour;
	}

	public void setCourseHour(String courseHour) {
		this.courseHour = courseHour;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getDetailHtml() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
