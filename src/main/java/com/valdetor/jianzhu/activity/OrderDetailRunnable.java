/*
 * Runnable that loads one order's details and hands them to the activity's handler. It builds the
 * detail URL for the order number, reads the body with readContent(30), parses it into an
 * OrderDetail and posts it as message 999, the code SubmitOrderHandler uses to rebuild ui.items.
 * Malformed URL, I/O and download errors are only logged; no message is sent, so the screen never
 * receives the order.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;
import android.util.Log;

import com.valdetor.jianzhu.model.OrderDetail;
import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import app.parse.CatalogParser;

import java.io.IOException;
import java.net.MalformedURLException;

class OrderDetailRunnable implements Runnable {

	final SubmitOrderActivityUi ui;
	private final String orderNo;

	OrderDetailRunnable(SubmitOrderActivityUi ui, String orderNo) {
		this.ui = ui;
		this.orderNo = orderNo;
	}

	public void run() {

		try {
			String httpstring = ui.buildOrderDetailUrl(orderNo);
			HttpDownloader httpDownloader = new HttpDownloader(httpstring);
			String strOut = httpDownloader.readContent(30);
			CatalogParser catalogParser = new CatalogParser();
			OrderDetail order = catalogParser.parseOrders(strOut);
			Message msg = Message.obtain();
			msg.what = 999;
			msg.obj = order;
			ui.handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			Log.e("SubmitOrderActivity", e.getMessage());
		} catch (IOException e) {
			Log.e("SubmitOrderActivity", e.getMessage());
		} catch (HttpDownloadException e) {
			Log.e("SubmitOrderActivity", e.getMessage());
		}

	}

}
