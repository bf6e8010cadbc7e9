/*
 * Walks the activity's allCourseList and deletes the temp video file of every entry whose check
 * state is 1. When the loop is done it sends message 2 to progressHandler.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;

import com.valdetor.jianzhu.service.VideoDownLoadService;

import java.io.File;

// Deletes the video files of the items in state 1
class DeleteVideoFilesTask implements Runnable {
	
	final DownMangerVideoPlayActivity activity;

	DeleteVideoFilesTask(DownMangerVideoPlayActivity target) {
		this.activity = target;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.allCourseList.size(); i++) {
			if (activity.allCourseList.get(i).getCheckState() == 1) {
				// Entries whose flag is "0" first have a controlState 2 intent for their vid sent
				// to VideoDownLoadService. The file is deleted whatever the flag is.
				if (activity.allCourseList.get(i).getFlag().equals("0")) {
					Intent intent = new Intent(activity, VideoDownLoadService.class);
					intent.setAction("com.valdetor.jianzhu.service.VideoDownLoadService");
					intent.putExtra("controlState", 2);
					intent.putExtra("vid", activity.allCourseList.get(i).getVid());
					activity.startService(intent);
				}
				File file = new File(activity.findTempVideoPath(activity,
						activity.allCourseList.get(i).getVid()));
				file.delete();
			}
		}
		// This is sent once after the whole loop, even when no entry was checked.
		activity.progressHandler.sendEmptyMessage(2);
	}
}
