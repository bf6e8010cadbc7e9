/*
 * Holds loaded lists of courses, groups and subjects for the whole process, reached through
 * getInstance. It keeps the caller's list references exactly as given.
 */
package app.util;

import com.valdetor.jianzhu.model.ClassGroup;
import com.valdetor.jianzhu.model.HotCourse;
import com.valdetor.jianzhu.model.Subject;

import java.util.ArrayList;

/**
 * 数据缓存类
 */
public class DataCache {
	public static final String KEY_ONE = "x013";
	private ArrayList<HotCourse> records;
	public static final String KEY_TWO = "x014";
	private ArrayList<ClassGroup> labels;
	public static final String KEY_THREE = "x015";
	private ArrayList<Subject> questions;
	
	

	private ArrayList<Subject> history;

	public static DataCache instance;

	/**
	 * Creates the instance on the first call. Because instance is public, it can also be replaced
	 * directly.
	 */
	public static DataCache getInstance() {
		if (instance == null) {
			instance = new DataCache();
		}
		return instance;
	}

	public ArrayList<HotCourse> getRecords() {
		return records;
	}

	public void setRecords(ArrayList<HotCourse> records) {
		this.records = records;
	}

	public ArrayList<ClassGroup> getLabels() {
		return labels;
	}

	public void setLabels(ArrayList<ClassGroup> labels) {
		this.labels = labels;
	}
	
	public void setQuestions(ArrayList<Subject> questions) {
		this.questions = questions;
	}

	public ArrayList<Subject> getQuestions() {
		return questions;
	}

	/**
	 * Writes the same field as setQuestions, so either setter replaces what getQuestions returns.
	 */
	public void setQuestionList(ArrayList<Subject> questions) {
		this.questions = questions;
	}

	
}
