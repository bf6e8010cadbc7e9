/*
 * Mutable bean for an exam-type tag. Id and name can be read and written, while state can only be
 * set.
 */
package com.valdetor.jianzhu.model;

/**
 * 考试类型标签
 */
public class CategoryTag {
	private String id;
	private String name;
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(String state) {
		this.state = state;
	}
}
