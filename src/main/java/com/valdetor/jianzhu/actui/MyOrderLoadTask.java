package com.valdetor.jianzhu.actui;

import android.os.Message;

import app.parse.OrderParser;

import com.valdetor.jianzhu.mbean.Orders;
import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs off the UI thread. On IOException or HttpDownloadException it prints the trace and closes
 * the loading dialog; no message is sent, so the lists stay empty.
 */
class MyOrderLoadTask implements Runnable {
	final MyOrderActivty activity;

	MyOrderLoadTask(MyOrderActivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			HttpDownloader downloader = new HttpDownloader(
					activity.buildOrderRequest());
			OrderParser parser = new OrderParser();
			ArrayList<Orders> orders = parser.parseOrders(downloader
					.readContent(30));
			activity.dismissLoadingDialog();
			Message msg = Message.obtain();
			// Must equal MSG_ORDERS_LOADED and the case in MyOrderHandler.
			msg.what = 1102;
			msg.obj = orders;
			activity.orderHandler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			activity.dismissLoadingDialog();
		} catch (HttpDownloadException e) {
			e.printStackTrace();
			activity.dismissLoadingDialog();
		}
	}
}
