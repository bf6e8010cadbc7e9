/*
 * Handles a tap on a first-level lesson: a lesson whose getClassPresent() is above zero has its
 * class id stored in the activity and its content fetched by LessonContentLoader on TaskExecutor.
 * Any other lesson opens DownLoadVideoActivity directly, with the same extras and AppDataManager
 * paths as the download listener plus tempPath from the user name.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.basic.AppDataManager;
import app.util.TaskExecutor;

class LessonItemClickListener implements AdapterView.OnItemClickListener {

	final LessonActivity activity;
	
	LessonItemClickListener(LessonActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View v,
			int position,
			long id) {
		Intent intent = new Intent();
		if (activity.lessons.get(position).getClassPresent() > 0) {
			// classId must be set before the loader is queued, because LessonContentLoader reads
			// it from the activity through this listener.
			activity.classId = activity.lessons.get(position).getClassId();
			TaskExecutor.getInstance().execute(
					new LessonContentLoader(this));
		} else {
			AppDataManager.cachePath = activity.lessons.get(position)
					.getClassTitle();
			intent.setClass(activity, DownLoadVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("classId", activity.lessons.get(position)
					.getClassId());
			AppDataManager.sdcardPath = "zhengchang";
			AppDataManager.downloadPath = String.valueOf(activity.userId);
			AppDataManager.tempPath = String.valueOf(activity.userName);
			AppDataManager.videoPath = String.valueOf(activity.lessons
					.get(position).getClassId());
			bundle.putString("from", "LessonActivity");
			bundle.putString("title", activity.lessons.get(position)
					.getClassTitle());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
	
}
