/*
 * Creates an order on the server from ui.items and reports the outcome to ui.handler. The
 * create-order URL is built from the items, the response is read with readContent(30) and parsed
 * into a GetBuy_FanHuiZhi. A non-null result is sent as message 1002 with ui.originalPrice set as
 * its buy money. A null parse, or any URL, I/O or download error, sends empty message 1003. The
 * run body matches PaymentResultRunnable step for step.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import com.valdetor.jianzhu.mbean.GetBuy_FanHuiZhi;
import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import app.parse.OrderBuyParser;

import java.io.IOException;
import java.net.MalformedURLException;

class PaymentResultBackupRunnable implements Runnable {

    final SubmitOrderActivityUi ui;

    PaymentResultBackupRunnable(SubmitOrderActivityUi ui) {
        this.ui = ui;
    }

    public void run() {
        // 生成订单后的跳转链接
        try {
            String httpstring = ui.buildCreateOrderUrl(ui.items);

            HttpDownloader httpDownloader = new HttpDownloader(httpstring);
            String strOut = httpDownloader.readContent(30);

            OrderBuyParser orderBuyParser = new OrderBuyParser();
            GetBuy_FanHuiZhi getBuy_FanHuiZhi = orderBuyParser.parseRefundInfo(strOut);

            if (getBuy_FanHuiZhi != null) {
                // When this message reaches SubmitOrderHandler, its case 1002 replaces this amount
                // with ui.totalPrice.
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
