/*
 * Subject with an id, name and the shop courses under it. The list is kept as the caller's
 * reference and returned as-is.
 */
package com.valdetor.jianzhu.model;

import java.util.ArrayList;

/**
 * 科目及其课程
 */
public class Subject {
	private int id;
	private String name;
	private ArrayList<ShopCourse> items;

	public Subject(int id, String name, ArrayList<ShopCourse> items) {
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

	public ArrayList<ShopCourse> getItems() {
		return items;
	}
}
