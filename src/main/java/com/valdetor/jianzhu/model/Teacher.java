/*
 * Course teacher built either fully or from an image alone.
 */
package com.valdetor.jianzhu.model;

/**
 * 课程老师: brief为简介, introduce为介绍
 */
public class Teacher {
	private String name;
	private String image;
	private String brief;
	private String introduce;

	public Teacher(String name, String image, String brief, String introduce) {
		this.name = name;
		this.image = image;
		this.brief = brief;
		this.introduce = introduce;
	}

	public Teacher(String image) {
		// Leaves name, brief and introduce null, so callers reading them after this constructor
		// get null.
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getBrief() {
		return brief;
	}

	public String getIntroduce() {
		return introduce;
	}
}
