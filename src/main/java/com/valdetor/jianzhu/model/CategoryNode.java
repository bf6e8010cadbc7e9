/*
 * Mutable bean for one node of the exam-type tree, filled through setters. Only id and name have
 * getters; the child, parent and state fields can be written but not read back through this class.
 */
package com.valdetor.jianzhu.model;

/**
 * 考试类型节点
 */
public class CategoryNode {
	/**
	 * Kept as one raw string; nothing here splits it into child nodes.
	 */
	private String childArr;
	private String id;
	private String name;
	private String parentId;
	private String state;
	private String parentName;

	public void setChildArr(String childArr) {
		this.childArr = childArr;
	}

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

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
