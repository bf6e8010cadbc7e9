/*
 * For a logged-in user, scans the first folder from localStore for offline classes, stores them in
 * the activity's videos field and sends 38, or 39 when the scan returns null; when not logged in,
 * no message is sent.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import com.valdetor.jianzhu.basic.ArchitectureApplication;

class LocalVideosLoader implements Runnable  {
	
	final LocalVideosActivity activity;
	
	LocalVideosLoader(LocalVideosActivity owner) {
		activity=owner;
	}
	
	@Override
	public void run() {
		if(ArchitectureApplication.getInstance().isLoggedIn(activity)) {
			String folderPath = activity.localStore.getFolders(activity)[0];
			activity.videos = activity.videoScanner.getOfflineClassesForUser(folderPath);
			if(activity.videos == null){
				Message message = Message.obtain();
				message.what = 39;
				activity.handler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.what = 38;
				activity.handler.sendMessage(message);
			}
		}
	}
}
