/*
 * Stores small settings in separate SharedPreferences files (area, first-run flag, web number,
 * video path and login state). It also maps member level names to drawable ids. Most methods are
 * static and take a Context. Only getLoginInfo needs an instance, and it fills and returns that
 * instance's userInfo map. Every save uses commit, so the write reaches storage before the method
 * returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.hx.jianzhu.exam.R;
import app.storage.AppConfig;
import com.valdetor.jianzhu.model.VideoStorage;

import java.util.HashMap;
import java.util.Map;

public class UserPrefs {
	private SharedPreferences prefs;
	public static String currentUserId;
	public static String currentUserName;
	public static String currentArea;
	public static boolean loggedIn;
	private Context context;
	private Map<String, String> userInfo;
	
	public static String defaultFlag = "1";
	
	public static final String PREF_USER_AREA = "user_area";
	public static final String PREF_USER_INFO = "user_info";
	public static final String PREF_USER_FIRST = "user_first";
	public static final String PREF_WEB_NUMBER = "web_number";
	public static final String PREF_VIDEO_PATH = "video_path";
	
	public UserPrefs(Context context) {
		this.context = context;
		userInfo = new HashMap<String, String>();
	}
	
	/**
	 * Area and id go through one editor and one commit, so they are stored together.
	 */
	public static void saveUserArea(Context context, String area, String id) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_USER_AREA, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putString("area", area);
		edit.putString("id", id);
		edit.commit();
	}
	
	public static Map<String, String> getUserArea(Context context) {
		Map<String, String> area = new HashMap<String, String>();
		SharedPreferences prefs = context.getSharedPreferences(PREF_USER_AREA, Context.MODE_PRIVATE);
		// Missing keys come back as empty strings, so the map always holds both keys.
		area.put("area", prefs.getString("area", ""));
		area.put("id", prefs.getString("id", ""));
		return area;
	}
	
	public static void saveFirstRun(Context context, boolean isFirst) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_USER_FIRST, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putBoolean("first", isFirst);
		edit.commit();
	}
	
	public static boolean isFirstRun(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_USER_FIRST, Context.MODE_PRIVATE);
		// Reads false until saveFirstRun stores a value.
		return prefs.getBoolean("first", false);
	}
	
	public static void saveWebNumber(Context context, int number) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_WEB_NUMBER, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putInt("num", number);
		edit.commit();
	}
	
	public static void saveVideoPath(Context context, String path) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_VIDEO_PATH, Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putString("path", path);
		edit.commit();
	}
	
	public static String getVideoPath(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_VIDEO_PATH, Context.MODE_PRIVATE);
		// When no path was saved, getDefaultVideoPath() is evaluated on every call.
		return prefs.getString("path", VideoStorage.getDefaultVideoPath());
	}
	
	public static void loadWebNumber(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_WEB_NUMBER, Context.MODE_PRIVATE);
		// Copies the stored value, or 2 if none was saved, into the static AppConfig.webNumber.
		// saveWebNumber does not touch that field, so this must run before a saved number takes
		// effect there.
		AppConfig.webNumber = prefs.getInt("num", 2);
	}
	
	
	public Map<String, String> getLoginInfo() {
		SharedPreferences prefs = context.getSharedPreferences("loginstate", Context.MODE_PRIVATE);
		String id = prefs.getString("userid", "");
		String name = prefs.getString("name", "");
		String password = prefs.getString("password", "");
		// The stored password is hex ciphertext decrypted with DesUtil's default key. Any failure
		// puts null under "password".
		String passwordDec = DesUtil.decryptWithDefaultKey(password);
		userInfo.put("userid", id);
		userInfo.put("name", name);
		userInfo.put("password", passwordDec);
		// The same map is reused and returned on every call, so maps handed out earlier change
		// too.
		return userInfo;
	}
	
	/**
	 * 获取会员等级icon
	 */
	public static int getMemberLevelIcon(String level) {
		// Null or unrecognised levels fall back to the transparent color resource. The six known
		// names match exactly and map to lv1 through lv6 in order.
		int iconLevel = R.color.transparent;
		if (null != level) {
			if (level.equals("注册会员")) {
				iconLevel = R.drawable.lv1;
			} else if (level.equals("普通会员")) {
				iconLevel = R.drawable.lv2;
			} else if (level.equals("铜卡会员")) {
				iconLevel = R.drawable.lv3;
			} else if (level.equals("银卡会员")) {
				iconLevel = R.drawable.lv4;
			} else if (level.equals("金卡会员")) {
				iconLevel = R.drawable.lv5;
			} else if (level.equals("钻石会员")) {
				iconLevel = R.drawable.lv6;
			}
		}
		return iconLevel;
	}
	
	/**
	 * No-argument completion hook for callers to implement.
	 */
	public static interface Callback {
		void onDone();
	}
	
}
