/*
 * Parses class and lesson replies into static lists and reports each outcome by sending a Message
 * with a numeric what code to the static handler on MyClassActivity or LessonActivity. Callers run
 * a parse method and, once the message arrives, read the results through the static getters. The
 * JSON cursor, the array and the Message are static fields shared by every method, so each call
 * replaces the state left by the one before.
 */
package app.parse;

import android.os.Bundle;
import android.os.Message;

import app.storage.StorageConfig;

import com.valdetor.jianzhu.activity.LessonActivity;
import com.valdetor.jianzhu.activity.MyClassActivity;
import com.valdetor.jianzhu.model.ClassItem;
import com.valdetor.jianzhu.model.DocumentItem;
import com.valdetor.jianzhu.model.Lesson;
import com.valdetor.jianzhu.model.PackageClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassLessonParser {
	private static JSONObject currentJson;
	private static JSONArray jsonArray;
	private static List<ClassItem> myClasses;
	private static List<PackageClass> lessonPactClasses;
	private static List<PackageClass> pactClasses;
	private static ArrayList<Lesson> lessons;
	private static List<DocumentItem> examItems;
	private static Message message;

	public static void parseMyClasses(String result) {
		// Null or empty text sends what=19 without touching myClasses, so getMyClasses keeps
		// returning the previous list.
		if (result == null || result.equals("")) {
			MyClassActivity.messageHandler
					.sendEmptyMessage(19);
		} else {
			message = Message.obtain();
			// The list is replaced before parsing, so a failure partway through leaves a partly
			// filled list visible to getMyClasses.
			myClasses = new ArrayList<ClassItem>();
			try {
				jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					currentJson = jsonArray.getJSONObject(i);
					myClasses.add(new ClassItem(currentJson.getString("oid"),
							currentJson.getInt("classid"), currentJson
									.getString("classtitle"), currentJson
									.getString("timelength"), currentJson
									.getString("learning"), currentJson
									.getInt("classpresent"), currentJson
									.getString("teacher"), currentJson
									.getString("class_content")));
				}
				// Sent only after every array element has parsed.
				message.what = 22;
				MyClassActivity.messageHandler.sendMessage(message);
			} catch (Exception e1) {
				// not a class list: try to read the server's error reply
				try {
					// The returncode and msg from the reply are passed to the handler in the
					// message's data Bundle under the same two key names.
					currentJson = new JSONObject(result);
					String msg = currentJson.getString("msg");
					int returncode = currentJson.getInt("returncode");
					message.what = StorageConfig.STATE_TWENTY_FOUR;
					Bundle data = new Bundle();
					data.putInt("returncode", returncode);
					data.putString("msg", msg);
					message.setData(data);
					MyClassActivity.messageHandler.sendMessage(message);
				} catch (Exception e2) {
					// The reply is neither a class list nor a readable error object, so the
					// message goes out with no data.
					message.what = 26;
					MyClassActivity.messageHandler.sendMessage(message);
				}
			}
		}
	}

	public static void parseLessons(String result) {
		// Both lists are reset first, so after any call the earlier pact classes and exam items
		// are gone, even if parsing fails.
		message = new Message();
		lessonPactClasses = new ArrayList<PackageClass>();
		examItems = new ArrayList<DocumentItem>();
		try {
			currentJson = new JSONObject(result);
			try {
				jsonArray = currentJson.getJSONArray("pactclasses");
				// An empty pactclasses array sends what=33 and leaves lessonPactClasses empty; it
				// does not fall back to lessonlist.
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						currentJson = jsonArray.getJSONObject(i);
						lessonPactClasses.add(new PackageClass(currentJson
								.getInt("classid"), currentJson
								.getString("classtitle"), currentJson
								.getString("timelength"), currentJson
								.getString("teacher"), currentJson
								.getInt("classpresent")));
					}
					message.what = 27;
					LessonActivity.messageHandler.sendMessage(message);
				} else {
					message.what = 33;
					LessonActivity.messageHandler.sendMessage(message);
				}
			} catch (Exception e1) {
				// no pactclasses: read the reply as a lesson list
				lessons = new ArrayList<Lesson>();
				// Any exception while reading lessonlist goes to the outer catch and reports
				// what=29.
				jsonArray = currentJson.getJSONArray("lessonlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					currentJson = jsonArray.getJSONObject(i);
					lessons.add(new Lesson(currentJson.getString("lessionsid"),
							currentJson.getString("lessionstitle"),
							currentJson.getString("timelength"), currentJson
									.getString("teachername"), currentJson
									.getString("fileurl"), currentJson
									.getString("downloadurl"), currentJson
									.getString("classtitle"), currentJson
									.getString("jyfileUrl"), currentJson
									.getString("classid"), currentJson
									.getString("classimg"), currentJson
									.getInt("lessonnum"), false));
				}
				// After the loop, currentJson is the last lesson element, or the root object if
				// lessonlist is empty, so jytitle and jyfileUrl come from that object and at most
				// one exam item is added.
				if (currentJson.getString("jytitle") != null
						&& currentJson.getString("jyfileUrl") != null) {
					examItems.add(new DocumentItem(currentJson
							.getString("jytitle"), currentJson
							.getString("jyfileUrl")));
				} else {
					message.what = 35;
					LessonActivity.messageHandler.sendMessage(message);
				}
				// Sent after the exam check in both branches, so in the else case the handler
				// receives 35 and then 34.
				message.what = 34;
				LessonActivity.messageHandler.sendMessage(message);
			}
		} catch (Exception e) {
			// Reports what=29 when the root object cannot be parsed or the lesson list fails.
			message.what = 29;
			LessonActivity.messageHandler.sendMessage(message);
		}
	}

	/**
	 * Reads the same pactclasses shape as parseLessons but fills pactClasses and reports 28 on
	 * success; it also clears examItems, so exam items from an earlier parseLessons call are
	 * dropped.
	 */
	public static void parsePactClasses(String result) {
		message = new Message();
		pactClasses = new ArrayList<PackageClass>();
		examItems = new ArrayList<DocumentItem>();
		try {
			currentJson = new JSONObject(result);
			jsonArray = currentJson.getJSONArray("pactclasses");
			if (jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					currentJson = jsonArray.getJSONObject(i);
					pactClasses.add(new PackageClass(currentJson.getInt("classid"),
							currentJson.getString("classtitle"), currentJson
									.getString("timelength"), currentJson
									.getString("teacher"), currentJson
									.getInt("classpresent")));
				}
				message.what = 28;
				LessonActivity.messageHandler.sendMessage(message);
			} else {
				message.what = 33;
				LessonActivity.messageHandler.sendMessage(message);
			}
		} catch (Exception e) {
			message.what = 29;
			LessonActivity.messageHandler.sendMessage(message);
		}
	}

	/**
	 * The getters return the static lists directly; each is null until its parse method first
	 * runs, and the casts hold because every assignment uses an ArrayList.
	 */
	public static ArrayList<ClassItem> getMyClasses() {
		return (ArrayList<ClassItem>) myClasses;
	}

	public static ArrayList<PackageClass> getLessonPactClasses() {
		return (ArrayList<PackageClass>) lessonPactClasses;
	}

	public static ArrayList<Lesson> getLessons() {
		return lessons;
	}

	public static ArrayList<DocumentItem> getExamItems() {
		return (ArrayList<DocumentItem>) examItems;
	}

	public static ArrayList<PackageClass> getPactClasses() {
		return (ArrayList<PackageClass>) pactClasses;
	}

}
