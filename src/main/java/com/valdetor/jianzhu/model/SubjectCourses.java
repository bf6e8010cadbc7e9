/*
 * Courses of one subject for the more-courses page. Only the course list has a getter; id and name
 * are stored with it.
 */
package com.valdetor.jianzhu.model;

import java.util.ArrayList;

/**
 * 更多课程页(GetMoreActivity)按科目列出的课程, 课程即data
 */
public class SubjectCourses {
	private int id;
	private String name;
	private ArrayList<ShopCourse> data;

	public SubjectCourses(int id, String name, ArrayList<ShopCourse> data) {
		this.id = id;
		this.name = name;
		this.data = data;
	}

	public ArrayList<ShopCourse> getData() {
		return data;
	}
}
