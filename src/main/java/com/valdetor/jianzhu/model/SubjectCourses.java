package com.valdetor.jianzhu.model;

import java.util.ArrayList;

/**
 * 更多课程页(GetMoreActivity)按科目列出的课程, 课程即data
 */
public class SubjectCourses {
	private int id;
	private String name;
	private ArrayList<CourseItem2> data;

	public SubjectCourses(int id, String name, ArrayList<CourseItem2> data) {
		this.id = id;
		this.name = name;
		this.data = data;
	}

	public ArrayList<CourseItem2> getData() {
		return data;
	}
}
