/*
 * Android tests that exercise the app's network and JSON helpers. Most of them get the
 * DataRepository singleton, call one request method with fixed ids and log what comes back. None
 * of them asserts anything, so each passes unless an exception escapes. The tests that need a
 * login first read the stored login state through PrefsStore with the test context, and a few only
 * check string or org.json behaviour locally.
 */
package tests;

import app.storage.PrefsStore;
import app.storage.StorageConfig;

import app.parse.CatalogParser;

import com.valdetor.jianzhu.model.Category;
import com.valdetor.jianzhu.net.ApiUrls;
import com.valdetor.jianzhu.net.CourseApi;
import com.valdetor.jianzhu.net.DataRepository;
import com.valdetor.jianzhu.net.HttpDownloader;

import android.annotation.TargetApi;
import android.os.Build;
import android.test.AndroidTestCase;
import android.util.Log;

import app.util.FileDownloader;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTest extends AndroidTestCase {

	/**
	 * Builds the category URL for sort 1, downloads its body, parses it into Category objects and
	 * logs each name. It can fail only through a network or parse exception.
	 */
	public void testListPages() throws Exception {
		ApiUrls apiUrls = new ApiUrls();
		String url = apiUrls.sortUrl(1);
		HttpDownloader hp = new HttpDownloader(url);
		String json = hp.readContent(30);
		CatalogParser catalogParser = new CatalogParser();
		List<Category> categories = catalogParser.parseCategories(json);
		for (Category category : categories) {
			Log.e("content", category.getName() + "....");
		}
	}

	public void testContentId() throws Exception {
		String videoId = "9944";
		DataRepository dr = DataRepository.getInstance();
		String path = dr.requestJson(videoId).toString();
		Log.e("contentID", path);

	}

	public void testNoop() {
	}

	public void testGetDetail() throws Exception {
		DataRepository dr = DataRepository.getInstance();
		dr.getDetail(510814);
	}

	public void testQueryKmid() throws Exception {
		DataRepository dr = DataRepository.getInstance();
		dr.loadSubjectCourses(121, 23, 0, "kmid");
	}

	public void testFetchContent() throws Exception {
		DataRepository dr = DataRepository.getInstance();
		String message = "511477";
		String result = dr.requestJson(message).toString();
		Log.e("contentSS", result);
	}

	public void testHttpDownload() throws Exception {
		PrefsStore as = PrefsStore.getInstance();
		// The first entry of the login state returned by PrefsStore becomes the first argument of
		// downloadFile.
		String[] settings = as.getLoginState(getContext());
		Log.e("httpDownload", settings[0]);
		DataRepository dr = DataRepository.getInstance();
		dr.downloadFile(settings[0], "");
		Log.e("httpDownload", "");
	}

	public void testLoadExamTypes() throws Exception {
		DataRepository dr = DataRepository.getInstance();
		dr.loadExamTypes("22");
		Log.e("paths", "ss");
	}

	public void testLoadSubjectGroups() {
		DataRepository dr = DataRepository.getInstance();
		dr.loadSubjectGroups("23");
	}

	public void testLoadAsync() {
		DataRepository dr = DataRepository.getInstance();
		dr.loadAsync("24", "138", "99");
	}

	public void testLoadExamTags() {
		DataRepository dr = DataRepository.getInstance();
		dr.loadExamTags("94");
	}

	public void testJsonPaths() {
		DataRepository dr = DataRepository.getInstance();
		String s = dr.fetchCoursePage("100");
		// oo stays null if the page is not valid JSON, since the exception is only printed.
		String oo = null;
		try {
			JSONObject o = new JSONObject(s);
			oo = o.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("paths", oo);
	}

	public void testUriSubstring() {
		String hello = "http://img.example/images/class/20150326100127_45936.jpg";
		// With index at the last slash, substring(index + 1) logs the bare file name, and
		// substring(index, length) logs the same name with the slash in front.
		int index = hello.lastIndexOf("/");
		int flag = hello.length();
		Log.e("ssString2", hello.substring(index + 1));
		Log.e("ssString2", hello.substring(index, flag));
	}

	public void testUriParse() {
		String hello = "http://img.example/images/class/20140930153211_689172.jpg";
		try {
			// Any failure while downloading into the image cache directory is caught and printed,
			// so this test cannot fail.
			Log.e("uri", FileDownloader.downloadToCache(hello,
					StorageConfig.IMAGE_DIR).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * JSONArray.remove was added in API level 19, hence the annotation on the test that calls it.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void testJsonArrayEdit() {
		JSONObject oJsonObject = new JSONObject();
		try {
			oJsonObject.put("data", "1");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		JSONArray jArray = new JSONArray();
		JSONObject subObject = new JSONObject();

		try {
			subObject.put("id", "id");
			subObject.put("name", "name");
			jArray.put(subObject);
			JSONObject oJsonObject2 = new JSONObject();
			oJsonObject2.put("id", "id12");
			oJsonObject2.put("name", "name12");
			jArray.put(oJsonObject2);
			oJsonObject.put("dataarr", jArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		Log.e("onjects", oJsonObject.toString());
		JSONObject jsonObject2 = null;
		try {
			// Reparsing the serialized text gives an independent copy, so the entry added to its
			// array below leaves oJsonObject unchanged.
			jsonObject2 = new JSONObject(oJsonObject.toString());
			jArray = jsonObject2.getJSONArray("dataarr");
			// 编辑一个全新的JSONObject插入jArray中
			JSONObject object11 = new JSONObject();
			object11.put("id", "id1");
			object11.put("name", "name1");
			jArray.put(object11);
			// jArray is already the array held by jsonObject2, so putting it back under the same
			// key leaves the content as it is.
			jsonObject2.put("dataarr", jArray);
			Log.e("onjects", jsonObject2.toString());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		JSONObject jsonObject3 = null;
		try {
			jsonObject3 = new JSONObject(jsonObject2.toString());
			JSONArray aJsonArray = jsonObject3.getJSONArray("dataarr");
			for (int i = 0; i < aJsonArray.length(); i++) {
				JSONObject qsj = aJsonArray.getJSONObject(i);
				String key = qsj.getString("id");
				// Only the entry added above has id id1, so one element is dropped and the log
				// shows the two original entries.
				if (key.equals("id1")) {
					aJsonArray.remove(i);
				}
			}
			jsonObject3.put("dataarr", aJsonArray);
			Log.e("onjects", jsonObject3.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void testZhiboUrl() throws Exception {
		DataRepository dr = DataRepository.getInstance();
		String mApkDetailInfo = dr
				.fetchRaw("http://test.example/zhibo/url/zhibo.json");
		Log.e("temp", "temp" + mApkDetailInfo);
	}

	public void testTempFromDownload() throws Exception {
		PrefsStore as = PrefsStore.getInstance();
		String[] settings = as.getLoginState(getContext());
		Log.e("temp", "temp22" + settings[0]);
		DataRepository dr = DataRepository.getInstance();
		String mApkDetailInfo = dr.fetchUserSubject(settings[0]);
		Log.e("temp", "temp" + mApkDetailInfo);
	}

	public void testMajorQuery() throws Exception {
		PrefsStore as = PrefsStore.getInstance();
		String[] settings = as.getLoginState(getContext());
		Log.e("temp", "temp22" + settings[0]);
		DataRepository dr = DataRepository.getInstance();
		String major = "物业管理师";
		String createUid = "35";
		// saveUserSubject is given the first stored login entry, a fixed creator id and a major
		// name; the returned text is only logged.
		String mApkDetailInfo = dr.saveUserSubject(settings[0], createUid, major);
		Log.e("temp", "temp" + mApkDetailInfo);
	}

	public void testOrderNumber() throws Exception {
		CourseApi api = new CourseApi();
		// The order number is URL-encoded before it goes into the update URL, together with two
		// comma-separated ids and an amount.
		String url = api.buildOrderUpdateUrl(
				URLEncoder.encode("HXAPP1505141626258800"), "511194,511742",
				"0.01", "ORDER_SECRET");
		HttpDownloader loader = new HttpDownloader(url);
		String ssString = loader.readContent(0);
		Log.e("orderNumber_ssString", ssString);

	}
}
