/*
 * Background step for the video player. With a network connection it fetches the course page for
 * activity.classId and passes the result, together with that id, to CourseDetailStore.parseCourse.
 * Without a connection it sends code 8 to the activity's static messageHandler.
 */
package com.valdetor.jianzhu.activity;

import app.parse.CourseDetailStore;
import app.util.AppUtils2;

import com.valdetor.jianzhu.net.DataRepository;

class VideoUrlTask implements Runnable {
	final ClassCenterVideoPlayActivity activity;

	VideoUrlTask(ClassCenterVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (AppUtils2.isNetworkAvailable(activity)) {
			String url = DataRepository.getInstance().fetchCoursePage(activity.classId);
			CourseDetailStore.getInstance().parseCourse(url, activity.classId);
		} else {
			ClassCenterVideoPlayActivity.messageHandler.sendEmptyMessage(8);
		}
	}
}
