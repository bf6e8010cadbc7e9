/*
 * Mutable bean for an exam-subject group, filled field by field through setters. The id, name and
 * selected flag can be read back, while state has only a setter.
 */
package com.valdetor.jianzhu.model;

/**
 * 考试科目分组, selected为1表示选中
 */
public class CategoryGroup {
	private String id;
	private String name;
	private String state;
	/**
	 * Defaults to 0 until set, so a freshly built group counts as not selected.
	 */
	private int selected;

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

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
