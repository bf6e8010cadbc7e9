/*
 * One class in the user's course list, fixed at construction. Only classId, title and length are
 * exposed; the rest are stored without getters.
 */
package com.valdetor.jianzhu.model;

/**
 * 我的课程中的一个班
 */
public class ClassItem {
	/**
	 * Kept alongside classId but not exposed by any getter.
	 */
	private String oid;
	private int classId;
	private String title;
	private String length;
	private String learning;
	private int classPresent;
	private String teacher;
	private String content;

	public ClassItem(String oid, int classId, String title, String length,
			String learning, int classPresent, String teacher, String content) {
		this.oid = oid;
		this.classId = classId;
		this.title = title;
		this.length = length;
		this.learning = learning;
		this.classPresent = classPresent;
		this.teacher = teacher;
		this.content = content;
	}

	public int getClassId() {
		return classId;
	}

	public String getTitle() {
		return title;
	}

	public String getLength() {
		return length;
	}
}
