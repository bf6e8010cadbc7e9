package com.valdetor.jianzhu.model;

import java.util.ArrayList;

/**
 * 科目及其课程
 */
public class Subject {
	private int id;
	private String name;
	private ArrayList<CourseItem2> items;

	public Subject(int id, String name, ArrayList<CourseItem2> items) {
		this.id = id;
		this.name = name;
		this.items = items;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<CourseItem2> getItems() {
		return items;
	}
}
