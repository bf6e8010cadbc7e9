/*
 * Android tests that run the OfflineVideoStore add, read and remove calls and build a sample JSON
 * payload, logging the results without asserting anything.
 */
package tests;

import app.storage.OfflineVideoStore;

import android.test.AndroidTestCase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTest extends AndroidTestCase {

	public void testSaveLocal() throws Exception {
		OfflineVideoStore ofs = new OfflineVideoStore();
		// The two videos are added with different first arguments and the same second one.
		ofs.addVideo("123", "1321");
		ofs.addVideo("321", "1321");
	}

	public void testLocal() throws Exception {
		OfflineVideoStore ofs = new OfflineVideoStore();
		String str = ofs.readData();
		Log.e("local", str);
	}

	public void testClickLocal() {
		OfflineVideoStore ofs = new OfflineVideoStore();
		ofs.removeVideo("123", true);
	}

	/**
	 * Builds an object with a data field and a downclass array holding one video entry, then logs
	 * its text.
	 */
	public void testJsonClass() throws Exception {
		JSONObject jo = new JSONObject();
		try {
			jo.put("data", "1");
			String key = "downclass";
			JSONArray ja = new JSONArray();

			JSONObject subo = new JSONObject();
			subo.put("videoId", "A9A5467019E7CC259C33DC5901307461");
			subo.put("videoName", "试听课程");
			subo.put("lessonId", "课件的id 课件的唯一标示");
			subo.put("classId", "课件所属班的id");
			subo.put("className", "课件所属班的名字");
			ja.put(subo);

			jo.put(key, ja);
			Log.e("mjson", jo.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
