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
 * Starts loading courses for the saved exam type and subject. Online, this goes through
 * DataRepository.loadAsync; offline, the cached course file is parsed and posted as message 6.
 */
class MainSplanDataLoader implements Runnable {

	final MainSplanActivity activity;

	MainSplanDataLoader(MainSplanActivity owner) {
		activity=owner;
	}
	
	@Override
	public void run() {
		HashMap<String, String> examType;
		examType = PrefsStore.getInstance().getExamType(activity);
		String tid, kid, kmid;
		tid = examType.get("tid");
		kid = examType.get("kid");
		HashMap<String, String> examSubjects = PrefsStore.getInstance()
				.getExamSubject(activity);
		kmid = examSubjects.get("kmid");
		if (AppUtils2.isNetworkAvailable(activity)) {
			// tid, kid and kmid must be non-null, since equals is called on them. Without a usable
			// subjects list the saved kmid is used, and any empty id sends message 7 instead.
			if (tid.equals("") || kid.equals("")
					|| activity.subjects == null
					|| activity.subjects.isEmpty()) {
				if (tid.equals("") || kid.equals("") || kmid.equals("")) {
					MainSplanActivity.handler.sendEmptyMessage(
							7);
				} else {
					DataRepository.getInstance().loadAsync(
							tid, kmid, kid);
				}
			} else {
				// With subjects present, the first entry's id takes the place of the saved kmid.
				if (activity.subjects != null) {
					DataRepository.getInstance().loadAsync(tid,
							activity.subjects.get(0)
							.getId(), kid);
				}
			}
		} else {
			// The cache file key joins tid and kmid, e.g. "12_5" for tid 12 and kmid 5. Only this
			// path also stores the result in activity.courseList.
			String courseJsonString = AppUtils2.readFileToString(AppUtils2
					.getBanciFilePath(tid + "_" + kmid));
			List<CenterContentItem> localCourses =
					CategoryListParser.getInstance().parseCourseSummaries(courseJsonString);
			activity.courseList = localCourses;
			Message message = Message.obtain();
			message.what = 6;
			message.obj = localCourses;
			MainSplanActivity.handler.sendMessage(message);
		}
	}
	
}
