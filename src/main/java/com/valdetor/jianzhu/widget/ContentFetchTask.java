/*
 * Runnable that downloads a URL into the cache under the guide view's key, then posts the cached
 * file name to the given handler as message 10.
 */
package com.valdetor.jianzhu.widget;

import android.os.Handler;

import app.util.FileDownloader;

class ContentFetchTask implements Runnable {
	final GuideView guideView;
	private final String url;
	private final Handler handler;
	
	ContentFetchTask(GuideView guideview, String url, Handler handler) {
		this.guideView = guideview;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String fileName = FileDownloader.downloadToCache(this.url, guideView.key);
			this.handler.sendMessage(this.handler.obtainMessage(10, fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
