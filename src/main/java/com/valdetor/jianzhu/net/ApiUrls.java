/*
 * Builds the GET addresses for catalogs, subjects, classes, lessons, exam types and the user's
 * saved choice, each by joining a script name and its query onto BASE_URL or onto an AppConfig
 * address. String arguments always pass through encode, while int arguments are joined as their
 * decimal text. Some builders extend another builder's address with "&name=value", which relies on
 * that address already carrying a query.
 */
package com.valdetor.jianzhu.net;

import app.storage.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the server addresses DataRepository reads. Every address lies under the directory of
 * AppConfig.CLASS_LIST_URL; string arguments are URL-encoded as UTF-8.
 */
public class ApiUrls {

	static final String BASE_URL = AppConfig.CLASS_LIST_URL.substring(0,
			AppConfig.CLASS_LIST_URL.lastIndexOf('/') + 1);

	/**
	 * String.valueOf turns a null argument into the text "null" before it is encoded. Every Java
	 * platform must support UTF-8, so the catch branch, which returns the text unencoded, is not
	 * expected to run.
	 */
	static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/** 考试分类及其下的类别 */
	public String getCatalogUrl(int ncode) {
		return BASE_URL + "catalog.php?ncode=" + ncode;
	}

	public String sortUrl(int ncode) {
		return getCatalogUrl(ncode);
	}

	/** 某考试类型的科目及科目下的课程 */
	public String getSubjectsUrl(int kid, int tid) {
		return BASE_URL + "kemu.php?kid=" + kid + "&tid=" + tid;
	}

	/** 用户已购买的课程 */
	public String getMyClassesUrl(String userId) {
		return BASE_URL + "myclass.php?userid=" + encode(userId);
	}

	/** 班级的课件列表或课程包内容 */
	public String getLessonListUrl(String classId) {
		return AppConfig.LESSON_LIST_URL + "?classid=" + encode(classId);
	}

	public String getSubjectCoursesUrl(int kid, int tid, int type, String key) {
		return getSubjectsUrl(kid, tid) + "&type=" + type + "&key=" + encode(key);
	}

	public String getDetailUrl(int code) {
		return new CourseApi().buildCourseUrl(code);
	}

	/** 考试类型 */
	public String getExamTypesUrl(String id) {
		return BASE_URL + "examtype.php?id=" + encode(id);
	}

	/** 考试类型下的科目分组 */
	public String getSubjectGroupsUrl(String id) {
		return BASE_URL + "subject.php?tid=" + encode(id);
	}

	/** 考试类型的年度标签 */
	public String getExamTagsUrl(String id) {
		return BASE_URL + "examtag.php?id=" + encode(id);
	}

	/** 课程中心列表 */
	public String getCenterContentUrl(String groupId, String pageId, String itemId) {
		// Uses CLASS_LIST_URL itself rather than BASE_URL. groupId goes out as tid, pageId as kmid
		// and itemId as kid.
		return AppConfig.CLASS_LIST_URL + "?tid=" + encode(groupId) + "&kmid="
				+ encode(pageId) + "&kid=" + encode(itemId);
	}

	/** 课程中心的课程详情：老师、试听和章节 */
	public String getCoursePageUrl(String id) {
		return BASE_URL + "course.php?classid=" + encode(id);
	}

	/** 学习结果上报 */
	public String getLessonLogUrl(String finished, String uid, String cid) {
		return AppConfig.LESSON_LOG_URL + "?finished=" + encode(finished)
				+ "&userid=" + encode(uid) + "&classid=" + encode(cid);
	}

	/** 用户所选的考试类型 */
	public String getUserSubjectUrl(String userId) {
		return BASE_URL + "usersubject.php?userid=" + encode(userId);
	}

	/** 保存用户所选的考试类型 */
	public String getSaveUserSubjectUrl(String userId, String typeId, String typeName) {
		return getUserSubjectUrl(userId) + "&tid=" + encode(typeId) + "&tname="
				+ encode(typeName);
	}
}
