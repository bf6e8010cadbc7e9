/*
 * Parses class and lesson listings from JSON into PackageClass, Lesson, DocumentItem and ClassItem
 * objects. parseClassList appends to a list the caller supplies, while parseLessonList and
 * parseRecords return new lists, or null when parsing fails. parseMixedList instead leaves its
 * output in the three public fields, trying the pactclasses layout first and falling back to the
 * lessonlist layout. Callers read those fields after the call, and each call overwrites what the
 * previous one left.
 */
package app.parse;

import com.valdetor.jianzhu.model.ClassItem;
import com.valdetor.jianzhu.model.DocumentItem;
import com.valdetor.jianzhu.model.Lesson;
import com.valdetor.jianzhu.model.PackageClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListParser {
	/** What parseMixedList read last: the classes, or else the lessons and their document. */
	public List<PackageClass> pactClassList;
	/**
	 * Holds at most one document, built from the top-level jytitle and jyfileUrl keys.
	 */
	public List<DocumentItem> docList;
	public List<Lesson> lessonList;
	
	/**
	 * Reads only a response whose return value is "1". A missing key or a malformed class is
	 * swallowed by the catch, which leaves the caller's list with any classes added before the
	 * failure.
	 */
	public void parseClassList(JSONObject root, List<PackageClass> lessonList) {
		try {
			if (root.getString("return").equals("1")) {
				JSONObject data = root.getJSONObject("data");
				JSONArray classList = data.getJSONArray("pactclasses");
				if (classList.length() == 0)
					return;
				for (int i = 0; i < classList.length(); i++) {
					JSONObject classItem = classList.getJSONObject(i);
					PackageClass lesson = new PackageClass(classItem.getInt("classid"),
							classItem.getString("classtitle"),
							classItem.getString("timelength"),
							classItem.getString("teacher"),
							classItem.getInt("classpresent"));
					lessonList.add(lesson);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Expects an object holding a lessonlist array. Every listed key is required and lessonnum
	 * must be numeric, and any failure returns null instead of a partial list.
	 */
	public List<Lesson> parseLessonList(String lessonsString)
	{
		List<Lesson> lessonList=new ArrayList<Lesson>();
		try {
			JSONObject root=new JSONObject(lessonsString);
			JSONArray jsonArray =root.getJSONArray("lessonlist");
			JSONObject lessonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				lessonObject = jsonArray.getJSONObject(i);
				Lesson lesson = new Lesson(
										   lessonObject.getString("lessionsid"),
										   lessonObject.getString("lessionstitle"),
										   lessonObject.getString("timelength"),
										   lessonObject.getString("teachername"),
										   lessonObject.getString("fileurl"),
										   lessonObject.getString("downloadurl"),
										   lessonObject.getString("classtitle"),
										   lessonObject.getString("jyfileUrl"),
										   lessonObject.getString("classid"),
										   lessonObject.getString("classimg"),
										   lessonObject.getInt("lessonnum"),
										   false);
				lessonList.add(lesson);
			}
		} catch (Exception e) {
			lessonList=null;
		}
		return lessonList;
	}
	
	/**
	 * The fields are reset first: pactClassList and docList to empty lists, lessonList to null.
	 * Text that is not JSON stops here, and so does an empty pactclasses array, with lessonList
	 * still null. The lessonlist layout is tried only when reading pactclasses throws, as when the
	 * key is absent.
	 */
	public void parseMixedList(String string) {
		pactClassList=new ArrayList<PackageClass>();
		docList=new ArrayList<DocumentItem>();
		lessonList=null;
		JSONObject root;
		try {
			root=new JSONObject(string);
		} catch (Exception e) {
			return;
		}
		try {
			JSONArray classList = root.getJSONArray("pactclasses");
			if (classList.length() == 0)
				return;
			for (int i = 0; i < classList.length(); i++) {
				JSONObject classItem = classList.getJSONObject(i);
				PackageClass pactClass = new PackageClass(classItem.getInt("classid"),
										classItem.getString("classtitle"),
										classItem.getString("timelength"),
										classItem.getString("teacher"),
										classItem.getInt("classpresent"));
				pactClassList.add(pactClass);
			}
		} catch (Exception e) {
			// Also reached when a class entry is malformed, and classes added before that entry
			// stay in pactClassList.
			try {
				// lessonList becomes non-null here even if reading lessons then fails, so a
				// non-null field alone does not mean any lessons were read.
				lessonList=new ArrayList<Lesson>();
				JSONArray jsonArray =root.getJSONArray("lessonlist");
				JSONObject lessonObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					lessonObject = jsonArray.getJSONObject(i);
					Lesson lesson = new Lesson(
											   lessonObject.getString("lessionsid"),
											   lessonObject.getString("lessionstitle"),
											   lessonObject.getString("timelength"),
											   lessonObject.getString("teachername"),
											   lessonObject.getString("fileurl"),
											   lessonObject.getString("downloadurl"),
											   lessonObject.getString("classtitle"),
											   lessonObject.getString("jyfileUrl"),
											   lessonObject.getString("classid"),
											   lessonObject.getString("classimg"),
											   lessonObject.getInt("lessonnum"),
											   false);
					lessonList.add(lesson);
				}
				// getString throws when a key is missing, so a course without jytitle or jyfileUrl
				// ends in the catch below with its lessons kept and docList left empty.
				if (root.getString("jytitle")!=null&&root.getString("jyfileUrl")!=null) {
					DocumentItem documentItem=new DocumentItem(root.getString("jytitle"), root.getString("jyfileUrl"));
					docList.add(documentItem);
				}
				return;
			} catch (Exception e1) {
				return;
			}
		}

	}

	/**
	 * Expects a JSON array of records. Any failure, including one bad element, makes the result
	 * null rather than the entries parsed so far.
	 */
	public List<ClassItem> parseRecords(String recordsString) {
		List<ClassItem> itemList = new ArrayList<ClassItem>();
		JSONObject item=null;
		try {
			JSONArray array = new JSONArray(recordsString);
			for (int i = 0; i < array.length(); i++) {
				item = array.getJSONObject(i);
				ClassItem classItem = new ClassItem(
						item.getString("oid"),
						item.getInt("classid"),
						item.getString("classtitle"),
						item.getString("timelength"),
						item.getString("learning"),
						item.getInt("classpresent"),
						item.getString("teacher"),
						item.getString("class_content"));
				itemList.add(classItem);
			}
		} catch (Exception e) {
			itemList=null;
			try {
			String msg=item.getString("msg");
			int code=item.getInt("returncode");
			} catch (Exception e2) {
			}
		}
		return itemList;
	}

}
