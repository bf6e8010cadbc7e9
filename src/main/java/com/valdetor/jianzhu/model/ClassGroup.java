/*
 * Class group (班次) that pairs an id and name with its shop courses. The list reference is stored
 * as passed, so later changes made by the caller show through getItems.
 */
package com.valdetor.jianzhu.model;

import java.util.ArrayList;

/**
 * 班次及其课程
 */
public class ClassGroup {
	private int id;
	private String name;
	private ArrayList<ShopCourse> items;

	public ClassGroup(int id, String name, ArrayList<ShopCourse> items) {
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
