/*
 * One course line in an order, holding an id and name fixed at construction.
 */
package com.valdetor.jianzhu.model;

/**
 * 订单中的一门课程
 */
public class CourseItem {
	private int courseId;
	private String courseName;

	public CourseItem(int courseId, String courseName) {
		this.courseId = courseId;
		this.courseName = courseName;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}
}
