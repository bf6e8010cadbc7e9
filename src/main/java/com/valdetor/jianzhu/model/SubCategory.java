/*
 * Course sub-category holding an id and name fixed at construction, with no getters.
 */
package com.valdetor.jianzhu.model;

/**
 * 课程子类别
 */
public class SubCategory {
	private int id;
	private String name;

	public SubCategory(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
