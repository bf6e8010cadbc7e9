package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the AVOS Cloud analytics calls: records nothing, sends nothing. */
public class AVAnalytics {
	public static void enableCrashReport(Context context, boolean enable) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onEvent(Context context, String event) {
	}

	public static void onEvent(Context context, String event, String label) {
	}
}
