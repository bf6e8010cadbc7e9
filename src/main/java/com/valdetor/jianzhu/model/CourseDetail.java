/*
 * Full course detail assembled once through a twelve-argument constructor and then only read. It
 * bundles price and click figures with the teacher list and the trial videos. subjectId and
 * classGroupId are stored but have no getter. The two lists are kept as the caller's references,
 * so later changes made by the caller are visible through the getters.
 */
package com.valdetor.jianzhu.model;

import java.util.List;

/**
 * 课程明细: 课程信息、老师及试听视频
 */
public class CourseDetail {
	/**
	 * Boxed Integer, while the constructor takes an int, so getCourseId never returns null for an
	 * object built here.
	 */
	private Integer courseId;
	private String courseName;
	private String courseImage;
	private int courseTime;
	/**
	 * coursePrice and courseTruePrice are separate ints; nothing in this class compares them or
	 * derives one from the other.
	 */
	private int coursePrice;
	private int courseTruePrice;
	private int courseClick;
	private int subjectId;
	private int classGroupId;
	private String courseContent;
	/**
	 * teachers and trialVideos may be null if the caller passes null; the constructor does not
	 * check them.
	 */
	private List<Teacher> teachers;
	private List<TitledLink> trialVideos;

	public CourseDetail(int courseId, String courseName, String courseImage,
			int courseTime, int coursePrice, int courseTruePrice,
			int courseClick, int subjectId, int classGroupId,
			String courseContent, List<Teacher> teachers,
			List<TitledLink> trialVideos) {
		this.courseId = courseId;
		this.courseName = courseName;
		this.courseImage = courseImage;
		this.courseTime = courseTime;
		this.coursePrice = coursePrice;
		this.courseTruePrice = courseTruePrice;
		this.courseClick = courseClick;
		this.subjectId = subjectId;
		this.classGroupId = classGroupId;
		this.courseContent = courseContent;
		this.teachers = teachers;
		this.trialVideos = trialVideos;
	}

	public Integer getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseImage() {
		return courseImage;
	}

	public int getCourseTime() {
		return courseTime;
	}

	public int getCoursePrice() {
		return coursePrice;
	}

	public int getCourseTruePrice() {
		return courseTruePrice;
	}

	public int getCourseClick() {
		return courseClick;
	}

	public String getCourseContent() {
		return courseContent;
	}

	public List<Teacher> getTeachers() {
		return teachers;
	}

	public List<TitledLink> getTrialVideos() {
		return trialVideos;
	}
}
