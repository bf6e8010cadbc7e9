/*
 * One class inside a course package, fixed at construction and fully exposed through getters. Time
 * length stays a string, while classPresent is an int that callers test against zero to decide
 * whether sub-classes follow.
 */
package com.valdetor.jianzhu.model;

/**
 * 课程包中的一个班. classPresent大于0表示其下还有班.
 */
public class PackageClass {
	private int classId;
	private String classTitle;
	private String timeLength;
	private String teacher;
	/**
	 * Only a value greater than 0 means sub-classes exist, so both 0 and negative values count as
	 * none.
	 */
	private int classPresent;

	public PackageClass(int classId, String classTitle, String timeLength,
			String teacher, int classPresent) {
		this.classId = classId;
		this.classTitle = classTitle;
		this.timeLength = timeLength;
		this.teacher = teacher;
		this.classPresent = classPresent;
	}

	public int getClassId() {
		return classId;
	}

	public String getClassTitle() {
		return classTitle;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public String getTeacher() {
		return teacher;
	}

	public int getClassPresent() {
		return classPresent;
	}
}
