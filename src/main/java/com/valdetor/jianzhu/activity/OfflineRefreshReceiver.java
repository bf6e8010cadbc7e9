/*
 * Refreshes the offline course list when download broadcasts arrive. For each handled action it
 * reloads course progress, puts courseList into the adapter and redraws the list. Nothing happens
 * while the activity's delete flag is set.
 */
package com.valdetor.jianzhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfflineRefreshReceiver extends BroadcastReceiver {

	final DownMangerVideoPlayActivity activity;

	OfflineRefreshReceiver(DownMangerVideoPlayActivity target) {
		this.activity = target;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (activity.delete) {
			return;
		}
		// The two progress actions are skipped while isRefreshing is true. The success action
		// below is handled regardless of that flag.
		if (!activity.isRefreshing) {
			if (action.equals("com.ht.service.offlinerefresh")) {
				activity.refreshCourseProgress();
				activity.adapter.setData(activity.courseList);
				activity.adapter.notifyDataSetChanged();
			}
			if (action.equals("com.ht.service.offlinerefreshInsterDD")) {
				activity.refreshCourseProgress();
				activity.adapter.setData(activity.courseList);
				activity.adapter.notifyDataSetChanged();
			}
		}
		if (action.equals("com.ht.service.offlinesuccess")) {
			activity.refreshCourseProgress();
			activity.adapter.setData(activity.courseList);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
