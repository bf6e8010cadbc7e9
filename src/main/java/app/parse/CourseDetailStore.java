/*
 * Parses one course detail response into static holders for teachers, lessons and course info, and
 * reports the outcome through ClassCenterVideoPlayActivity.messageHandler. parseCourse fills
 * teachers from teacherinfo, then courseLessons with audition entries followed by the sections of
 * the first chapter of the first part, then courseInfo from the top-level course fields. It sends
 * message 6 when all of that is read and 7 on a JSONException. The getters return whatever the
 * latest parse left, while lessonList and teacherList are per-instance lists that only their
 * setters change.
 */
package app.parse;

import com.valdetor.jianzhu.activity.ClassCenterVideoPlayActivity;
import com.valdetor.jianzhu.model.CourseInfo;
import com.valdetor.jianzhu.model.TextInfo;
import com.valdetor.jianzhu.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailStore {

	public static CourseDetailStore instance;
	private JSONObject courseRoot;
	private JSONObject courseObject;
	private JSONArray teacherArray;
	private JSONArray auditionArray;
	private JSONArray partArray;
	private JSONArray chapterArray;
	private JSONArray sectionArray;
	/**
	 * These three are static, so every CourseDetailStore object, not just the one from
	 * getInstance, reads and overwrites the same values.
	 */
	private static List<TextInfo> teachers;  //课程老师们。
	private static List<UserProfile> courseLessons; //课程课程。
	private static CourseInfo courseInfo; //课程主表信息。
	private List<UserProfile> lessonList;
	private List<TextInfo> teacherList;
	private Map<String, TextInfo> teacherMap = null;

	public CourseDetailStore() {
		teacherMap = new HashMap<String, TextInfo>();
		lessonList=new ArrayList<UserProfile>();
		teacherList=new ArrayList<TextInfo>();
	}

	public static CourseDetailStore getInstance() {
		if (instance == null) {
			instance = new CourseDetailStore();
		}
		return instance;
	}

	/**
	 * A response without a course key changes nothing and sends no message, so the handler hears
	 * neither 6 nor 7.
	 */
	@SuppressWarnings("unused")
	public void parseCourse(String resultString,String courseId) {
		try {			
			courseRoot = new JSONObject(resultString);
			if (courseRoot.has("course")) {
				courseObject = courseRoot.getJSONObject("course");
				if(courseObject!=null){
					// courseInfo is replaced before any array is read, so if a later key is
					// missing, getCourseInfo returns this mostly empty object, and teachers or
					// courseLessons may hold a partial list.
					courseInfo = new CourseInfo();
					// teacherinfo, audition and part are required: getJSONArray throws when any is
					// missing, and the parse ends with message 7.
					teacherArray = courseObject.getJSONArray("teacherinfo");
					if(teacherArray!=null){
						// The list is cleared in place rather than replaced, so a reference taken
						// earlier from getTeachers sees the new contents.
						if(teachers!=null){
							teachers.clear();
						}else{
							teachers = new ArrayList<TextInfo>();
						}

						for (int i = 0; i < teacherArray.length(); i++) {
							TextInfo teacher = new TextInfo();
							JSONObject obj = teacherArray.getJSONObject(i);
							teacher.setFooter(obj.getString("teacher_intro")); //老师介绍.
							teacher.setContent(obj.getString("teacher_name"));
							teacher.setSubtitle(obj.getString("teacher_picurl"));
							teacher.setTitle(obj.getString("teacher_simple_intro"));
							teachers.add(teacher);
						}
					}

					//试听共同组装进数据结构里面
					if(courseLessons!=null){
						courseLessons.clear();
					}else{
						courseLessons = new ArrayList<UserProfile>();
					}

					// Audition rows come first in courseLessons and section rows are appended
					// after them. Each audition stores its name in avatar, its URL in nickname and
					// its id in grade.
					auditionArray = courseObject.getJSONArray("audition");  //课程试听。
					if(auditionArray!=null){
						for (int i = 0; i < auditionArray.length(); i++) {
							UserProfile userProfile = new UserProfile();
							JSONObject obj = auditionArray.getJSONObject(i);
							userProfile.setMajor("0"); //0，代表试听。
							userProfile.setAvatar(obj.getString("audition_name"));
							userProfile.setNickname(obj.getString("audition_url"));
							userProfile.setGrade(obj.getString("audition_id"));
							courseLessons.add(userProfile);
						}
					}

					//课程列表。
					partArray = courseObject.getJSONArray("part");
					if(partArray!=null){
						if(partArray.length()>0){
							// Only part 0 and its chapter 0 are read. Later parts and chapters are
							// ignored.
							JSONObject partObject = partArray.getJSONObject(0);
							chapterArray = partObject.getJSONArray("chapter");
						}
						// chapterArray is a field and is not reset here, so an empty part array
						// must read no chapters rather than the value from an earlier parse.
						if(partArray.length()>0 && chapterArray.length()>0){
							JSONObject chapterObject = chapterArray.getJSONObject(0);
							// Sections are added only when iscourse is the string "1"; otherwise
							// courseLessons holds just the auditions.
							if(chapterObject.has("iscourse")){ //判断该课程是否包含课程列表。
								if(chapterObject.getString("iscourse").equals("1")){ //如果包含圈表。
									sectionArray = chapterObject.getJSONArray("section"); //课程列表内容。
									if(sectionArray.length()>0){
										for(int j = 0; j < sectionArray.length(); j++){
											UserProfile userProfile = new UserProfile();
											JSONObject obj = sectionArray.getJSONObject(j);
											userProfile.setMajor("1"); //1,代表课程。
											// section_id goes to grade and section_url to
											// nickname, the same setters used for audition rows,
											// so a reader can take id and URL the same way for
											// both kinds.
											userProfile.setGrade(obj.getString("section_id"));
											userProfile.setAvatar(obj.getString("section_name"));
											userProfile.setName(obj.getString("section_try"));
											userProfile.setSchool(obj.getString("section_teacher"));
											userProfile.setNickname(obj.getString("section_url"));

											courseLessons.add(userProfile);
										}
									}
								}
							}

						}
					}

					// The plain course fields are optional: each setter runs only when its key is
					// present.
					if(courseObject.has("category_id"))
						courseInfo.setCategoryId(courseObject.getString("category_id"));

					if(courseObject.has("id"))
						courseInfo.setId(courseObject.getString("id"));

					if(courseObject.has("course_hour"))
						courseInfo.setCourseHour(courseObject.getString("course_hour"));

					if(courseObject.has("price"))
						courseInfo.setPrice(courseObject.getString("price"));

					if(courseObject.has("subject_id"))
						courseInfo.setSubjectId(courseObject.getString("subject_id"));

					if(courseObject.has("content"))
						courseInfo.setContent(courseObject.getString("content"));

					if(courseObject.has("name"))
						courseInfo.setName(courseObject.getString("name"));

					if(courseObject.has("picurl"))
						courseInfo.setPicUrl(courseObject.getString("picurl"));

					// Reached only after every required array and section above was read without
					// an exception.
					ClassCenterVideoPlayActivity.messageHandler.sendEmptyMessage(6);
				}

			}

		} catch (JSONException e) {
			// Only JSONException is caught here. Any other exception reaches the caller and sends
			// no message.
			ClassCenterVideoPlayActivity.messageHandler.sendEmptyMessage(7);
		}
	}
	


	//返回课程的所有老师。
	public List<TextInfo> getTeachers(){
		// Null until a parse reaches teacherinfo. After that it is the same list object, refilled
		// by each later parse.
		return teachers==null ? null : teachers;
	}

	//返回课程的，包括试听和和课程特殊的一种数据标志。
	public List<UserProfile> getCourseLessons(){
		return courseLessons==null ? null : courseLessons;
	}


	/**
	 * Not touched by parseCourse: it holds whatever was last stored here, starting as the empty
	 * list made in the constructor, and setTeacherList works the same way.
	 */
	public void setLessonList(List<UserProfile> lessonList) {
		this.lessonList = lessonList;
	}


	public List<UserProfile> getLessonList() {
		return lessonList==null? null:lessonList;
}

	public void setTeacherList(List<TextInfo> teacherList) {
		this.teacherList = teacherList;
	}


	public List<TextInfo> getTeacherList() {
		return teacherList==null?null:teacherList;
	}
	
	/**
	 * Returns the object created by the latest parse that got past the course key, even if that
	 * parse later failed.
	 */
	public CourseInfo getCourseInfo(){
		return courseInfo == null ? null : courseInfo;
	}
}
