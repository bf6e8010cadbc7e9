/*
 * Runnable that asks the server to create an order for ui.items and tells ui.handler the result:
 * message 1002 carries the parsed GetBuy_FanHuiZhi and message 1003 signals failure.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import com.valdetor.jianzhu.mbean.GetBuy_FanHuiZhi;
import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import app.parse.OrderBuyParser;

import java.io.IOException;
import java.net.MalformedURLException;

class PaymentResultRunnable implements Runnable {

	final SubmitOrderActivityUi ui;

	PaymentResultRunnable(SubmitOrderActivityUi ui) {
		this.ui = ui;
	}

	public void run() {
		try {
			String httpstring = ui.buildCreateOrderUrl(ui.items);

			HttpDownloader httpDownloader = new HttpDownloader(httpstring);
			String strOut = httpDownloader.readContent(30);

			OrderBuyParser orderBuyParser = new OrderBuyParser();
			GetBuy_FanHuiZhi getBuy_FanHuiZhi = orderBuyParser
					.parseRefundInfo(strOut);

			// A null parse result is sent as 1003, the same code the caught errors below send.
			if (getBuy_FanHuiZhi != null) {
				// The price attached is ui.originalPrice, read at the moment the response has been
				// parsed.
				getBuy_FanHuiZhi.setBuymoney(ui.originalPrice);
				Message msg = Message.obtain();
				msg.what = 1002;
				msg.obj = getBuy_FanHuiZhi;
				ui.handler.sendMessage(msg);
			} else {
				ui.handler.sendEmptyMessage(1003);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			ui.handler.sendEmptyMessage(1003);
		} catch (IOException e) {
			e.printStackTrace();
			ui.handler.sendEmptyMessage(1003);
		} catch (HttpDownloadException e) {
			e.printStackTrace();
			ui.handler.sendEmptyMessage(1003);
		}

	}

}
