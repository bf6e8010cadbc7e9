/*
 * Runnable that fetches the raw my-classes reply for activity.userId and hands it straight to
 * ClassLessonParser.
 */
package com.valdetor.jianzhu.activity;

import app.parse.ClassLessonParser;

import com.valdetor.jianzhu.net.ApiUrls;
import com.valdetor.jianzhu.net.DataRepository;

/**
 * Loads the classes the user bought off the UI thread. ClassLessonParser posts the result to
 * MyClassActivity.messageHandler: 19 for an empty reply (or a failed request), 22 for a list, 24/26
 * for an error reply.
 */
class MyClassLoadTask implements Runnable {
	final MyClassActivity activity;

	MyClassLoadTask(MyClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Nothing is returned; the parser reports through messageHandler, so the activity acts
		// only when those messages arrive.
		ClassLessonParser.parseMyClasses(DataRepository.getInstance().fetchRaw(
				new ApiUrls().getMyClassesUrl(activity.userId)));
	}
}
