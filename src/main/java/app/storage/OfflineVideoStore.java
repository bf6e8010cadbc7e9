/*
 * Keeps a list of offline videos as one JSON document in a file on external storage, shaped as
 * {"data":"1","videoArr":[{"videoId":…,"videoName":…}]}. addVideo and removeVideo each read the
 * whole file through readData, change the parsed object in memory and hand the full text to
 * writeData, which replaces the file. Calls are not synchronized, so two changes run at once can
 * both start from the old list and the later write keeps only its own change. When storage is not
 * mounted, reads return an empty string and writes do nothing.
 */
package app.storage;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineVideoStore {
		public OfflineVideoStore() {
			
		}
		/**
		 * Appends without looking for an existing entry, so adding the same id twice stores it
		 * twice. readData returns an empty string for a missing, unreadable or unmounted file,
		 * which takes the first branch and starts a fresh document.
		 */
		public void addVideo(String videoId, String videoTitle) {
			String results = readData();
			JSONObject lesData = null;
			if (results.equals("") || results == null) {
				JSONArray	arrayItem = null;
				JSONObject jsonItem = null;
				lesData = new JSONObject();
				arrayItem = new JSONArray();
				jsonItem = new JSONObject();
				try {
					lesData.put("data", "1");
					jsonItem.put("videoId", videoId);
					jsonItem.put("videoName", videoTitle);
					arrayItem.put(jsonItem);
					lesData.put("videoArr", arrayItem);
				} catch (Exception e) {
				}
			}else{
				try {
					JSONArray	arrayItem = null;
					JSONObject jsonItem = null;
					lesData = new JSONObject(results);
					arrayItem = lesData.getJSONArray("videoArr");
					jsonItem = new JSONObject();
					lesData.put("data", "1");
					jsonItem.put("videoId", videoId);
					jsonItem.put("videoName", videoTitle);
					arrayItem.put(jsonItem);
					lesData.put("videoArr", arrayItem);
				} catch (Exception e) {
					// an unreadable record starts again with this video
					try {
						lesData = new JSONObject().put("data", "1").put("videoArr", new JSONArray().put(
								new JSONObject().put("videoId", videoId).put("videoName", videoTitle)));
					} catch (JSONException e1) {
					}
				}
			}
			writeData(lesData.toString());
		}
		/**
		 * hasItem为true时从记录中删除该视频
		 */
		 public void removeVideo(String videoId,boolean hasItem) {
			JSONArray arrayItem=null;
			String results = readData();
			try {
				// With hasItem false nothing is read back or written. Every entry with a matching
				// videoId is removed; after a removal i-- makes the loop revisit the same index,
				// because later entries shift left. Example: ids [a,b,b,c] removing b: at i=1 the
				// first b goes, i drops to 0 and then rises to 1, where the second b now sits and
				// is removed too.
				if(hasItem){
					// An empty or unparsable file throws JSONException here; it is printed and the
					// file is left as it was.
					JSONObject lesData = new JSONObject(results);
					arrayItem = lesData.getJSONArray("videoArr");
					for (int i = 0; i < arrayItem.length(); i++) {
						JSONObject course = arrayItem.getJSONObject(i);
						if (course.getString("videoId").equals(videoId)) {
							arrayItem.remove(i--);
						}
					}
						lesData.put("videoArr", arrayItem);
						writeData(lesData.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private void writeData(String results) {
			final String sdfUser = "mnt/sdcard/haoxue/userdata/";
			final String sdfUser_file="mnt/sdcard/haoxue/userdata/haoxue_offline_video.dat";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File destDir = new File(sdfUser);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				File results_video = new File(sdfUser_file);
				FileOutputStream results_offline_video = null;
				OutputStreamWriter osw_results_offline_video = null;
				try {
					// append=false truncates the file, so every write replaces the whole document;
					// the text is encoded as UTF-8.
					results_offline_video = new FileOutputStream(
							results_video, false);
					osw_results_offline_video = new OutputStreamWriter(
							results_offline_video, "UTF-8");
					osw_results_offline_video.write(results);
					osw_results_offline_video.flush();
					osw_results_offline_video.close();
					results_offline_video.close();
				} catch (Exception e) {
				}
			}
		}
		public String readData() {
			final String sdfUser = "mnt/sdcard/haoxue/userdata/";
			final String sdfUser_file="mnt/sdcard/haoxue/userdata/haoxue_offline_video.dat";
			String results = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File destDir = new File(sdfUser);
				// Reading also creates the directory when it is missing.
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				File lessonFile = new File(sdfUser_file);
				if (lessonFile.exists()) {
					try {
						StringBuffer str = new StringBuffer();
						String str_line = "";
						BufferedReader sbBuffer = new BufferedReader(
								new FileReader(lessonFile));
						// Lines are joined with no separator; JSON written by writeData contains
						// no raw line breaks, because toString escapes them, so joining loses
						// nothing.
						while ((str_line = sbBuffer.readLine()) != null) {
							str.append(str_line);
						}
						sbBuffer.close();
						results = str.toString();
					} catch (Exception e) {
					}
				}
			}
			return results;
		}
	}
