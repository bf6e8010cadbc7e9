/*
 * Hot-course summary fixed at construction. coursePrice is stored but has no getter, so readers
 * only see courseTruePrice as the price. All numeric fields are ints.
 */
package com.valdetor.jianzhu.model;

/**
 * 热门课程
 */
public class HotCourse {
	private int courseId;
	private String courseName;
	private String courseImage;
	private int courseTime;
	private int coursePrice;
	/**
	 * Readable through getCourseTruePrice, unlike coursePrice, which has no getter.
	 */
	private int courseTruePrice;
	private int courseClick;

	public HotCourse(int courseId, String courseName, String courseImage,
			int courseTime, int coursePrice, int courseTruePrice,
			int courseClick) {
		this.courseId = courseId;
		this.courseName = courseName;
		this.courseImage = courseImage;
		this.courseTime = courseTime;
		this.coursePrice = coursePrice;
		this.courseTruePrice = courseTruePrice;
		this.courseClick = courseClick;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseImage() {
		return courseImage;
	}

	public int getCourseTime() {
		return courseTime;
	}

	public int getCourseTruePrice() {
		return courseTruePrice;
	}

	public int getCourseClick() {
		return courseClick;
	}
}
