/*
 * Fetches the lesson list for the class id that LessonItemClickListener stored in the activity,
 * hands a non-null reply to ClassLessonParser, and otherwise shows a toast.
 */
package com.valdetor.jianzhu.activity;

import android.widget.Toast;

import com.valdetor.jianzhu.net.DataRepository;

import app.parse.ClassLessonParser;

class LessonContentLoader implements Runnable {

	final LessonItemClickListener parent;

	LessonContentLoader(LessonItemClickListener p) {
		parent=p;
	}
	
	@Override
	public void run() {
		try {
			// classId is read when run() starts, so the class fetched is whatever the activity
			// holds at that moment.
			final String resp = DataRepository.getInstance().fetchLessonList(
					String.valueOf(parent.activity.classId));
			if(resp != null) {
				ClassLessonParser.parsePactClasses(resp);
			} else {
				// The toast is shown on the UI thread, so this pool thread is free again.
				parent.activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(parent.activity, "暂时无内容，请重试！",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			// Any exception here, including one from the parser, is reported as message 31 on
			// LessonActivity's static handler.
			LessonActivity.messageHandler.sendEmptyMessage(31);
		}
	}
	
}
