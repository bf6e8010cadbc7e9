/*
 * Android creates this object before any activity. In onCreate it sets the static instance, starts
 * the AVOSCloud SDK with crash reporting, sets up the shared ImageLoader and fills a key lookup
 * table. A static list of registered activities lets exitApp finish them all before it ends the
 * process. User session fields set by setUserInfo live only in memory. Helpers cover dp and px
 * conversion, status bar height, login state read from the "loginstate" preferences and storage
 * volume paths saved through PrefsStore.
 */
package com.valdetor.jianzhu.basic;

import app.storage.PrefsStore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.storage.StorageManager;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ArchitectureApplication extends Application {

	private static ArchitectureApplication instance;
	private static final String appId = "YOUR_AVOS_APP_ID";
	private static final String appKey = "YOUR_AVOS_APP_KEY";
	/**
	 * This list is static. Activities that are finishing or being recreated are dropped when the
	 * next one registers, and exitApp finishes every registered activity.
	 */
	private static List<Activity> activities = new ArrayList<>();
	/**
	 * Filled by initKeyPairs during onCreate. getMappedValue and resolveKey give the same value
	 * for the same key, one from this map and one from a fixed chain of comparisons.
	 */
	public HashMap<String, String> keyPairs = new HashMap<>();
	
	public String userId = "";
	public String userName = "";
	private String token = "";
	
	/**
	 * Android builds the Application through this constructor, so instance is set even before
	 * onCreate runs.
	 */
	public ArchitectureApplication() {
		instance = this;
	}

	public static ArchitectureApplication getInstance() {
		if (instance == null)
			instance = new ArchitectureApplication();
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AVOSCloud.initialize(this, appId, appKey);
		AVAnalytics.enableCrashReport(this, true);
		// Every list's images go through this one loader, whichever screen opens first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		initKeyPairs();
	}

	public void registerActivity(Activity activity) {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			Activity old = it.next();
			if (old.isFinishing() || old.isChangingConfigurations())
				it.remove();
		}
		activities.add(activity);
	}

	/**
	 * Finishes each listed activity and then calls System.exit(0), which ends the process, so no
	 * code after this call runs.
	 */
	public void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		System.exit(0);
	}

	private void initKeyPairs() {
		keyPairs.put("76707C6D778591E9", "YOUR_SECRET_KEY_1");
		keyPairs.put("7BAA3196CAD04271", "YOUR_SECRET_KEY_2");
		keyPairs.put("4F86D2F955A280B0", "YOUR_SECRET_KEY_3");
		keyPairs.put("FF1BC3A76F3A8E78", "YOUR_SECRET_KEY_4");
		keyPairs.put("94F40AC1E34C8D63", "YOUR_SECRET_KEY_5");
		keyPairs.put("A732C9F438312196", "YOUR_SECRET_KEY_6");
	}

	public String getMappedValue(String key) {
		// Returns null for any key that is not in the map.
		return this.keyPairs.containsKey(key) ? this.keyPairs.get(key) : null;
	}

	public String resolveKey(String key) {
		// Calling equals on the key throws a NullPointerException when the key is null, whereas
		// getMappedValue returns null for it.
		return key.equals("76707C6D778591E9") ? "YOUR_SECRET_KEY_1"
				: key.equals("7BAA3196CAD04271") ? "YOUR_SECRET_KEY_2"
						: key.equals("4F86D2F955A280B0") ? "YOUR_SECRET_KEY_3"
								: key.equals("FF1BC3A76F3A8E78") ? "YOUR_SECRET_KEY_4"
										: key.equals("94F40AC1E34C8D63") ? "YOUR_SECRET_KEY_5"
												: key.equals("A732C9F438312196") ? "YOUR_SECRET_KEY_6"
														: null;
	}

	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, so 5 px.
		return (int) (dp * scale + 0.5f);
	}

	public int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds the same way: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, so 3 dp.
		return (int) (px / scale + 0.5f);
	}

	public int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		// 获取状况栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;

		// The visible frame's top can be 0, for example before the window is laid out. In that
		// case the height comes from the framework's internal dimension resource, read by
		// reflection. If that lookup fails, the method prints the stack trace and returns 0.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resId = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(
						resId);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return statusBarHeight;

	}

	public boolean isLoggedIn(Context context) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				"loginstate",
				context.MODE_PRIVATE);
		String userName = userPreferences.getString("name", null);

		// A missing or empty saved name counts as logged out.
		if(userName == null || userName.equals("")){
			return false;
		}

		return true;
	}

	public void initStoragePaths(Context context) {
		StorageManager storageManager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			Method getVolumePaths = storageManager.getClass().getMethod(
					"getVolumePaths");
			Object[] values = (Object[]) getVolumePaths.invoke(storageManager);
			ArrayList<String> paths = new ArrayList<String>();
			for (int i = 0; i < values.length; i++)
				paths.add((String) values[i]);

			// Three volume paths store the first two and a count of 2. Two paths store the first
			// and a count of 1. Any other count stores nothing, and a reflection failure only
			// prints the stack trace.
			if (paths.size() == 3) {
				PrefsStore.getInstance().saveEnvironmentName(context,
						"environment1", paths.get(0));
				PrefsStore.getInstance().saveEnvironmentName(context,
						"environment2", paths.get(1));
				PrefsStore.getInstance().saveEnvironmentNum(context, 2);
			} else if (paths.size() == 2) {
				PrefsStore.getInstance().saveEnvironmentName(context,
						"environment1", paths.get(0));
				PrefsStore.getInstance().saveEnvironmentNum(context, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These values live only in this object, so they are gone once the process ends.
	 */
	public void setUserInfo(String userId, String userName, String token){
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}
	
	public String getUserName(){
		return userName;
	}
	public String getSessionUserId(){
		return userId;
	}
	public String getToken(){
		return token;
	}
}
