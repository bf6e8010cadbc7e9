/*
 * Records which class was learned and when, through two write-only setters.
 */
package com.valdetor.jianzhu.model;

import java.util.Date;

/**
 * 班级的学习历史
 */
public class ClassLearnHistory {
	private int classId;
	private Date lastLearnDate;

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setLastLearnDate(Date lastLearnDate) {
		this.lastLearnDate = lastLearnDate;
	}
}
