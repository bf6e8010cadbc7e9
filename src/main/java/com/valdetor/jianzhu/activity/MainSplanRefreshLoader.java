/*
 * Refreshes the course list for the saved exam type and subject. Online, it starts
 * DataRepository.loadAsync with tid, kmid and kid, or sends message 7 when any of them is empty.
 * Offline, it reads the cached course file named from tid and kmid, parses it and sends the
 * courses as message 6.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import com.valdetor.jianzhu.model.CenterContentItem;
import com.valdetor.jianzhu.net.DataRepository;

import app.parse.CategoryListParser;
import app.storage.PrefsStore;
import app.util.AppUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * Refresh of list status
 */
class MainSplanRefreshLoader implements Runnable {

	final MainSplanActivity activity;
	
	MainSplanRefreshLoader(MainSplanActivity owner) {
		activity=owner;
	}
	
	@Override
	public void run() {
		HashMap<String, String> examType;
		PrefsStore storage = PrefsStore.getInstance();
		examType = storage.getExamType(activity);
		String tid, kid, kmid;
		tid = examType.get("tid");
		kid = examType.get("kid");
		HashMap<String, String> examSubjects = storage
				.getExamSubject(activity);
		kmid = examSubjects.get("kmid");
		if (AppUtils2.isNetworkAvailable(activity)) {
			// The three ids must be non-null, since equals is called on each.
			if (tid.equals("") || kid.equals("")
					|| kmid.equals("")) {
				MainSplanActivity.handler.sendEmptyMessage(7);
			} else {
				// The argument order is tid, kmid, kid, not the order in which the ids are read
				// above.
				DataRepository.getInstance().loadAsync(tid,
						kmid, kid);
			}
		} else {
			String courseJsonString = AppUtils2.readFileToString(AppUtils2
					.getBanciFilePath(tid + "_" + kmid));
			List<CenterContentItem> localCourses =
					CategoryListParser.getInstance().parseCourseSummaries(courseJsonString);
			Message message = Message.obtain();
			message.what = 6;
			message.obj = localCourses;
			MainSplanActivity.handler.sendMessage(message);
		}
	}
	
}
