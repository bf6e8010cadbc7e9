/*
 * Fetches course catalogs, class lists, lessons and user data over HTTP and turns the responses
 * into model objects or raw strings. Most methods build a URL through the shared ApiUrls, read the
 * body with a new HttpDownloader, then hand the text to one of the parsers. Several methods cache
 * the body through AppUtils2 under a string key and serve the cached copy until it is judged
 * expired or outdated, refetching otherwise. Most methods catch failures and report them through
 * the return value (null, an empty list or string, or a status code), while loadAsync posts its
 * result to the splash activity's handler instead.
 */
package com.valdetor.jianzhu.net;

import app.parse.CatalogParser;
import app.parse.CategoryListParser;
import app.parse.ClassListParser;

import android.os.Message;
import android.util.Log;

import app.util.AppUtils2;

import com.valdetor.jianzhu.activity.MainSplanActivity;
import com.valdetor.jianzhu.model.CategoryGroup;
import com.valdetor.jianzhu.model.CategoryNode;
import com.valdetor.jianzhu.model.CategoryTag;
import com.valdetor.jianzhu.model.CenterContentItem;
import com.valdetor.jianzhu.model.Category;
import com.valdetor.jianzhu.model.ClassItem;
import com.valdetor.jianzhu.model.CourseDetail;
import com.valdetor.jianzhu.model.Lesson;
import com.valdetor.jianzhu.model.PackageClass;
import com.valdetor.jianzhu.model.Subject;
import com.valdetor.jianzhu.model.SubjectCourses;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRepository {

	private static DataRepository instance = null;
	private ApiUrls urlBuilder;

	public DataRepository() {

	}

	/**
	 * Creates the shared instance on the first call and gives it an ApiUrls if it has none. The
	 * public constructor leaves urlBuilder null, so the methods that build URLs expect an instance
	 * obtained here.
	 */
	public static DataRepository getInstance() {

		if (null == instance) {
			instance = new DataRepository();
		}
		if (instance.urlBuilder == null) {
			instance.urlBuilder = new ApiUrls();
		}
		return instance;
	}

	
	/**
	 * Returns the parsed categories, or null if the download or the parse throws. readContent(30)
	 * sends a keep-alive value of 30.
	 */
	public List<Category> loadCategories(int ncode) {

		List<Category> data = new ArrayList<Category>();
		String url = urlBuilder.getCatalogUrl(ncode);
		try {
			HttpDownloader down = new HttpDownloader(url);
			data = new CatalogParser().parseCategories(down.readContent(30));
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	
	public List<Subject> loadSubjects(int kid,int tid) {

		List<Subject> data = new ArrayList<Subject>();
		String url = urlBuilder.getSubjectsUrl(kid,tid);
		try {
			HttpDownloader down = new HttpDownloader(url);
			data = new CatalogParser().parseSubjects(down.readContent(30));
			Log.e("content","data"+data.size());
			// Each readContent call opens a new connection, so the JSON logged here comes from a
			// second request to the same URL. If that request fails, or its body is not JSON, the
			// method returns null even though data was already parsed.
			JSONObject json = new JSONObject(down.readContent(30));
			Log.e("content","data"+json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	public List<ClassItem> loadMyClasses(String userId){
		String url = urlBuilder.getMyClassesUrl(userId);
		List<ClassItem> data = null;
		try {
			HttpDownloader down = new HttpDownloader(url);
			// As in loadSubjects, the logging call and the parse each make their own request. Any
			// failure returns null.
			Log.e("ssssss",down.readContent(30));
			data = new ClassListParser().parseRecords(down.readContent(30));

		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Builds the URL from path through getMyClassesUrl, reads the whole response body and discards
	 * it, so nothing reaches the caller.
	 */
	public void downloadFile(String path,final String filename) {

		String url = urlBuilder.getMyClassesUrl(path);
		HttpDownloader down = null;
		try {
			down =new HttpDownloader(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		try {
			down.readContent(30);
			
		} catch (IOException e) {
			e.printStackTrace();
		}catch(HttpDownloadException re){
			re.printStackTrace();
		}
		

	}
	/**
	 * requestJson reports failure inside the object it returns rather than throwing. The result is
	 * whatever parseClassList adds to the new list, which is both passed in and returned.
	 */
	public List<PackageClass> loadPackageClasses(String classId) {

		List<PackageClass> blocks = new ArrayList<PackageClass>();
		
		JSONObject jsonObject = this.requestJson(classId);
			ClassListParser clp = new ClassListParser();
			clp.parseClassList(jsonObject, blocks);

		return blocks;
	}
	/**
	 * Unlike loadCategories, this returns the empty list rather than null on failure.
	 */
	public List<Lesson> loadLessons(String classId) {

		List<Lesson> blocks = new ArrayList<Lesson>();
		
			
		String url = urlBuilder.getLessonListUrl(classId);
		try {
			HttpDownloader down = new HttpDownloader(url);
			blocks = new ClassListParser().parseLessonList(down.readContent(30));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return blocks;
	}
	/**
	 * The argument is a class id, passed through getLessonListUrl. The wrapper sets
	 * "return" to "1" with the raw JSON in "data". It sets "-1" when the response has a "msg" key,
	 * or "-1" with data "error" when the request or parse fails.
	 */
	public JSONObject requestJson(String classId){
		String url = urlBuilder.getLessonListUrl(classId);
		JSONObject res = new JSONObject();
		JSONObject result = new JSONObject();
		
		// The outer try is needed because JSONObject.put declares the checked JSONException. The
		// inner catch turns any download or parse failure into the failure wrapper.
		try {
			try{
					HttpDownloader down = new HttpDownloader(url);
					result = new JSONObject(down.readContent(30));
				if(result.has("msg")){	
					res.put("return", "-1");
					res.put("data", result.toString());
				}else{
					res.put("return", "1");
					res.put("data", result.toString());
					
				}
				
			}catch(Exception ex){
					res.put("data", "error");
					res.put("return", "-1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	
	public List<SubjectCourses> loadSubjectCourses(int kid, int tid, int type, String key) { 
		String url = urlBuilder.getSubjectCoursesUrl(kid, tid,type,key);
		List<SubjectCourses> data = new ArrayList<SubjectCourses>();
		
		try {
			HttpDownloader down = new HttpDownloader(url);
			CatalogParser cp = new CatalogParser();
			// The body is read twice, once to log it as JSON and once for the parser, each through
			// its own connection. A non-JSON body makes the first step throw, and the method
			// returns null.
			JSONObject result = new JSONObject(down.readContent(30));
			
			Log.e("contentClass",result.toString());
			data = cp.parseSubjectCourses(down.readContent(30));

		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	
	/**
	 * Returns null without any request when getDetailUrl yields null or an empty string. It also
	 * returns null, silently, when the download or the parse throws.
	 */
	public CourseDetail getDetail(int code) {

		String url = urlBuilder.getDetailUrl(code);
		CourseDetail data = null;
		if (url==null||url.equals("")) {
			return data;
		}
		try {
			HttpDownloader down = new HttpDownloader(url);
			data = new CatalogParser().parseCourseDetail(down.readContent(30));
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * The cache is keyed by the bare id. With no cache, or an expired one, it downloads without
	 * keep-alive headers, saves the raw body before parsing it and returns the parsed nodes;
	 * otherwise it parses the cached file. A failed download returns null and leaves any old file
	 * as it was. If parsing throws after the save, the new body stays cached and null is returned.
	 */
	public List<CategoryNode> loadExamTypes(String id) {

		List<CategoryNode> datas = null;
		String url = urlBuilder.getExamTypesUrl(id);

		if (!AppUtils2.hasCache(id)) {
			try {
				HttpDownloader down = new HttpDownloader(url);
				String str = down.readContent(0);
				AppUtils2.saveCache(id, str);
				datas = CategoryListParser.getInstance().parseCategoryNodes(str);
			} catch (Exception e) {

			}
		} else {
			if (AppUtils2.isCacheExpired(id)) {
				try {
					HttpDownloader down = new HttpDownloader(url);
					String str = down.readContent(0);
					AppUtils2.saveCache(id, str);
					datas = CategoryListParser.getInstance().parseCategoryNodes(str);
				} catch (Exception e) {

				}
			} else {
				// The cached branch sits outside any try, so an exception from reading or parsing
				// the file reaches the caller.
				String str = AppUtils2.readFile(AppUtils2.getCacheFile(id));
				datas = CategoryListParser.getInstance().parseCategoryNodes(str);
			}
		}
		return datas;
	}

	

	/**
	 * Uses the same bare-id key as loadExamTypes but checks freshness with isCacheOutdated. The same
	 * id used here and there shares one cache file.
	 */
	public List<CategoryGroup> loadSubjectGroups(String id) {

		List<CategoryGroup> datas = null;

		if (!AppUtils2.hasCache(id)) {
			String url = urlBuilder.getSubjectGroupsUrl(id);
			try {
				HttpDownloader down = new HttpDownloader(url);
				String str = down.readContent(0);
				AppUtils2.saveCache(id, str);
					datas = CategoryListParser.getInstance().parseCategoryGroups(str);
			} catch (Exception e) {

			}
		} else {
			if (AppUtils2.isCacheOutdated(id)) {
				String url = urlBuilder.getSubjectGroupsUrl(id);
				try {
					HttpDownloader down = new HttpDownloader(url);
					String str = down.readContent(0);
					AppUtils2.saveCache(id, str);
					datas = CategoryListParser.getInstance().parseCategoryGroups(str);;
				} catch (Exception e) {

				}
			} else {
				// As in loadExamTypes, this cached branch has no try, so read or parse errors
				// propagate to the caller.
				String str = AppUtils2.readFile(AppUtils2.getCacheFile(id));
				datas = CategoryListParser.getInstance().parseCategoryGroups(str);;
			}
		}
		return datas;
	}
	
	/**
	 * Reads only the cache and never the network. It returns null when nothing is cached under id,
	 * and otherwise parses whatever loadSubjectGroups or loadExamTypes last saved under that key.
	 */
	public List<CategoryGroup> getCachedOnly(String id) {

		List<CategoryGroup> datas = null;
		if (AppUtils2.hasCache(id)) {
			String str = AppUtils2.readFile(AppUtils2.getCacheFile(id));
			datas = CategoryListParser.getInstance().parseCategoryGroups(str);
		}
		return datas;
	}

	/**
	 * Nothing is cached here. Any failure returns null and is swallowed without logging.
	 */
	public List<CategoryTag> loadExamTags(String examTypeId) {

		List<CategoryTag> datas = null;
		String url = urlBuilder.getExamTagsUrl(examTypeId);
		try {
			HttpDownloader down = new HttpDownloader(url);
			datas = CategoryListParser.getInstance().parseCategoryTags(down.readContent(30));
		} catch (Exception e) {
		}
		return datas;
	}

	
	

	// Result is posted to the splash handler: 6 = loaded, 53 = server reported PROCESS_FAIL, 8 = request failed.
	public void loadAsync(String groupId, String pageId, String itemId) {

		// The cache key joins groupId and pageId with an underscore, so groupId "3" and pageId "1"
		// give "3_1". itemId goes only into the URL, so requests that differ only in itemId share
		// one cache entry.
		String url = urlBuilder.getCenterContentUrl(groupId, pageId, itemId);
		List<CenterContentItem> datas = new ArrayList<CenterContentItem>();
		try {
			// Constructing the downloader opens no connection; only readContent does. The
			// fresh-cache branch therefore makes no request.
			HttpDownloader down = new HttpDownloader(url);
			if (!AppUtils2.hasCache(groupId+"_"+pageId)) {
				String str = down.readContent(0);
				// A PROCESS_FAIL body is reported with code 53 and is not saved, so any older
				// cached copy stays in place.
				if (this.isProcessFail(str)) {
					this.sendResult(null, 53);
				} else {
					AppUtils2.saveCache(groupId+"_"+pageId, str);
					datas = CategoryListParser.getInstance().parseCourseSummaries(str);
					this.sendResult(datas, 6);
				}
			} else {
				if (AppUtils2.isCacheOutdated(groupId+"_"+pageId)) {
					String str = down.readContent(0);
					if (this.isProcessFail(str)) {
						this.sendResult(null, 53);
					} else {
						AppUtils2.saveCache(groupId+"_"+pageId, str);
						datas = CategoryListParser.getInstance().parseCourseSummaries(str);
						this.sendResult(datas, 6);
					}
				} else {
					String str = AppUtils2.readFile(AppUtils2.getCacheFile(groupId+"_"+pageId));
					datas = CategoryListParser.getInstance().parseCourseSummaries(str);
					this.sendResult(datas, 6);
				}
			}
		} catch (Exception e) {
			// Any exception, including one from the cached branch, is reported as code 8 with a
			// null list.
			this.sendResult(null, 8);
			
		}
	}

	/**
	 * Message.obtain takes a message from the global pool, and obj is null for the failure codes.
	 * Delivery goes through the static handler field on MainSplanActivity.
	 */
	private void sendResult(List<CenterContentItem> result, int code) {
		Message msg = Message.obtain();
		msg.what = code;
		msg.obj = result;
		MainSplanActivity.handler.sendMessage(msg);
	}
	
	/**
	 * Returns true only for a JSON object whose "error" value equals the string "PROCESS_FAIL". A
	 * body that is not a JSON object, or lacks that key, counts as success.
	 */
	private boolean isProcessFail(String str) {
		boolean result = false;
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.has("error") && obj.get("error").equals("PROCESS_FAIL")) {
				result = true;
			}
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Returns the raw body, or null if the request fails.
	 */
	public String fetchCoursePage(String classId) {

		String path = null;
		String url = urlBuilder.getCoursePageUrl(classId);
		Log.e("paths",url);
		try {
			HttpDownloader down = new HttpDownloader(url);
			path = down.readContent(30);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Caches under prefix_id, so prefix "note" and id "12" give "note_12", and checks freshness
	 * with isCacheExpired. The URL comes from getMyClassesUrl(id). A failed fetch returns "" and
	 * leaves any old cache file untouched.
	 */
	public String downloadText(String id, String prefix) {

		String key = prefix+"_"+id;
		String url = urlBuilder.getMyClassesUrl(id);
		

		String res = "";
		
		if (!AppUtils2.hasCache(key)) {
			try {
				HttpDownloader down = new HttpDownloader(url);
				res = down.readContent(30);
				Log.e("httpDownload",res);
				AppUtils2.saveCache(key, res);

			} catch (Exception e) {
				res = "";
			}
		} else {
			if (AppUtils2.isCacheExpired(key)) {
				try {
					HttpDownloader down = new HttpDownloader(url);
					res = down.readContent(30);
					AppUtils2.saveCache(key, res);
				} catch (Exception e) {
					res = "";
				}
			} else {
				res = AppUtils2.readFile(AppUtils2.getCacheFile(key));	
			}
		}
		return res;
	}

	/**
	 * Uses the same URL as loadLessons and requestJson but returns the raw body, or null on
	 * failure.
	 */
	public String fetchLessonList(String classId) {

		String path = null;
		String url = urlBuilder.getLessonListUrl(classId);
		try {
			HttpDownloader down = new HttpDownloader(url);
			path = down.readContent(30);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/**
	 * Returns the body of the given URL, or "" on any failure.
	 */
	public String fetchRaw(String url) {

		String raws = "";
		try {
			HttpDownloader down = new HttpDownloader(url);
			raws = down.readContent(30);
		} catch (Exception e) {
		}
		return raws;
	}
	/**
	 * Differs from fetchRaw only in sending no keep-alive headers.
	 */
	public String fetchRawUrl(String url) {

		String raws = "";
		try {
			HttpDownloader down = new HttpDownloader(url);
			raws = down.readContent(0);
		} catch (Exception e) {
		}
		return raws;
	}
	
	/**
	 * Returns {status, value}: ["1", result] when the JSON has a "result" key, ["0", error] when
	 * it has "error" instead, and ["-1", "-1"] when the request throws. If the body is not JSON or
	 * has neither key, status is "-1" and value stays null.
	 */
	public String[] requestResult(String finished, String uid, String cid){
		String raws = "";
		String url = urlBuilder.getLessonLogUrl(finished,uid,cid);
		String[] result = new String[2];
		try {
			HttpDownloader down = new HttpDownloader(url);
			raws = down.readContent(0);
		} catch (Exception e) {
			result[0] = "-1";
			result[1] = "-1";
			return result;
		}
		if(raws==null){
			result[0] = "-1";
			result[1] = "-1";
		}else{
			try{
				JSONObject res = new JSONObject(raws);
				String uri = res.getString("result");
				result[0] = "1";
				result[1] = uri;
				return result;
			}catch(JSONException ex2){
	
				// Reached when "result" is missing or the body is not JSON. The body is parsed
				// again to look for "error".
				try{	
					JSONObject res2 = new JSONObject(raws);
					String uri = res2.getString("error");
					result[0] = "0";
					result[1] = uri;
				}catch(JSONException ex){
					result[0] = "-1";
				}
				
			}
		}
		return result;
	}
	/**
	 * On failure this returns the exception's message in place of a body, and that message may be
	 * null.
	 */
	public String fetchUserSubject(String userId) {

		String raws = "";
		String url = urlBuilder.getUserSubjectUrl(userId);
		try {
			HttpDownloader down = new HttpDownloader(url);
			raws = down.readContent(0);
		} catch (Exception e) {
			return e.getMessage();
		}
		return raws;
	}
	/**
	 * Returns the server's reply, or null if the request fails.
	 */
	public String saveUserSubject(String userId, String typeId, final String typeName) {
		
		String url = urlBuilder.getSaveUserSubjectUrl(userId, typeId,typeName);
		HttpDownloader down = null;
		String path = null;
		try {
			down = new HttpDownloader(url);
			path = down.readContent(0);
			return path;
		} catch (Exception e) {
			return path;
		} 
	}
	
}
