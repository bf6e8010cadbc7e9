package com.valdetor.jianzhu.model;

import java.util.ArrayList;

/**
 * 科目及其课程
 */
public class Subject2 {
	private int id;
	private String name;
	private ArrayList<CourseItem2> data;

	public Subject2(int id, String name, ArrayList<CourseItem2> data) {
		this.id = id;
		this.name = name;
		this.data = data;
	}

	public ArrayList<CourseItem2> getData() {
		return data;
	}
}
