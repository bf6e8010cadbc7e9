/*
 * Opens DownLoadVideoActivity for the tapped second-level lesson, passing its class id and title
 * as extras and filling the static AppDataManager path fields first.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.basic.AppDataManager;

class LessonDownloadItemClickListener implements
AdapterView.OnItemClickListener {

	final LessonActivity activity;

	LessonDownloadItemClickListener(LessonActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, DownLoadVideoActivity.class);
		Bundle bundle = new Bundle();
		// position indexes secondLessons directly, so the list must match the adapter's order and
		// length or get throws.
		bundle.putInt("classId", activity.secondLessons.get(position)
				.getClassId());
		bundle.putString("title", activity.secondLessons.get(position)
				.getClassTitle());
		bundle.putString("from", "LessonActivity");
		// The static paths are set before startActivity, so they already hold this lesson's title,
		// the user id and the class id when the new screen starts.
		AppDataManager.cachePath = activity.secondLessons.get(position)
				.getClassTitle();
		AppDataManager.downloadPath = String.valueOf(activity.userId);
		AppDataManager.sdcardPath = "zhengchang";
		AppDataManager.videoPath = String.valueOf(activity.secondLessons.get(
				position).getClassId());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
