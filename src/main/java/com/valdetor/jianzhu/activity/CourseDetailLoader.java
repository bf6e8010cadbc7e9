/*
 * Lazy singleton whose methods fetch a course page through DataRepository and pass it, with the
 * class id, to CourseDetailStore.parseCourse.
 */
package com.valdetor.jianzhu.activity;

import android.os.RemoteException;

import com.valdetor.jianzhu.net.DataRepository;

import app.parse.CourseDetailStore;

/**
 * Loads a course's lessons into CourseDetailStore. The course reply holds its trial lessons and its
 * sections together, so both calls make the one request that VideoUrlTask makes.
 */
class CourseDetailLoader {
	private static CourseDetailLoader instance;

	static CourseDetailLoader getInstance() {
		if (instance == null) {
			instance = new CourseDetailLoader();
		}
		return instance;
	}

	/**
	 * Nothing is returned; the parsed result lives in CourseDetailStore, and callers read it from
	 * there after this returns.
	 */
	void getAllCourseLessons(String classId, boolean isLogin) throws RemoteException {
		CourseDetailStore.getInstance().parseCourse(DataRepository.getInstance().fetchCoursePage(classId), classId);
	}

	void getSectionLessons(String classId, boolean isLogin) throws RemoteException {
		getAllCourseLessons(classId, isLogin);
	}
}
