/*
 * Loads the subject groups for the saved exam type id "tid" and passes them to MainSplanActivity's
 * static handler. When online they come from DataRepository.loadSubjectGroups as message 1003, and
 * offline from getCachedOnly as 1004.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import com.valdetor.jianzhu.model.CategoryGroup;
import com.valdetor.jianzhu.net.DataRepository;

import app.storage.PrefsStore;
import app.util.AppUtils2;

import java.util.HashMap;
import java.util.List;

class MainSplanListLoader implements Runnable {

	final MainSplanActivity activity;
	
	MainSplanListLoader(MainSplanActivity owner) {
		activity=owner;
	}
	
	@Override
	public void run() {
		HashMap<String, String> examType;
		PrefsStore storage = PrefsStore.getInstance();
		examType = storage.getExamType(activity);
		if (AppUtils2.isNetworkAvailable(activity)) {
			// The list goes into msg.obj without a check, so a null result is passed to the
			// handler as it is.
			List<CategoryGroup> currentGroups = DataRepository.getInstance().loadSubjectGroups(
					examType.get("tid"));
			Message msg = Message.obtain();
			msg.obj = currentGroups;
			msg.what = 1003;
			MainSplanActivity.handler.sendMessage(msg);
		} else {
			List<CategoryGroup> localGroups = DataRepository.getInstance().getCachedOnly(
					examType.get("tid"));
			Message msg = Message.obtain();
			msg.obj = localGroups;
			msg.what = 1004;
			MainSplanActivity.handler.sendMessage(msg);
		}
	}
	
}
