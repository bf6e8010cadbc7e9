/*
 * Downloads the order list on a worker thread, parses it with OrderParser and hands the result to
 * the activity's handler as message 1102. Any exception is only printed, so on failure no message
 * is posted.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import app.parse.OrderParser;

import com.valdetor.jianzhu.net.HttpDownloader;

class MyOrderLoadTask implements Runnable {
	final MyOrderActivty activity;

	MyOrderLoadTask(MyOrderActivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String content = new HttpDownloader(activity.requestOrders()).readContent(30);
			// hideLoading is called as soon as the download returns, before parsing, so the
			// loading indicator goes away even if parsing then throws.
			activity.hideLoading();
			Message msg = Message.obtain();
			msg.what = 1102;
			msg.obj = new OrderParser().parseOrders(content);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
