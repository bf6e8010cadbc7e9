/*
 * Course category built once through its constructor; only the name can be read back, while the id
 * and the sub-category list are kept with it.
 */
package com.valdetor.jianzhu.model;

import java.util.List;

/**
 * 课程类别
 */
public class Category {
	private int id;
	private String name;
	private List<SubCategory> subCategories;

	public Category(int id, String name, List<SubCategory> subCategories) {
		this.id = id;
		this.name = name;
		this.subCategories = subCategories;
	}

	public String getName() {
		return name;
	}
}
