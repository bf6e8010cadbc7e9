/*
 * Bean for one lecture of a course, held in unrelated field names as the class comment maps them.
 * major, avatar, nickname and grade can be read and written, while name and school have setters
 * only.
 */
package com.valdetor.jianzhu.model;

/**
 * 课程中的一讲: major为"0"表示试听, "1"表示课程; avatar为名称, nickname为播放参数串,
 * grade为id, name为是否可试, school为老师.
 */
public class UserProfile {
	/**
	 * The constant holds the same text as the field name, usable as a key for that field.
	 */
	public static final String MAJOR = "major";
	private String major;
	private String avatar;
	private String nickname;
	private String grade;
	private String name;
	private String school;

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * Has a setter only, like school; neither value can be read back through this class.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setSchool(String school) {
		this.school = school;
	}
}
