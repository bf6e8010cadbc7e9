package com.avos.avoscloud;

import android.content.Context;

/** Stand-in for the AVOS Cloud (LeanCloud) SDK entry point: analytics backend, sends nothing. */
public class AVOSCloud {
	public static void initialize(Context context, String appId, String appKey) {
	}
}
