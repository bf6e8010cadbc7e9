/*
 * Handler for MyOrderActivty that shows the order list carried in message 1102.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import com.valdetor.jianzhu.mbean.Orders;

import java.util.ArrayList;

class MyOrderHandler extends Handler {
	final MyOrderActivty activity;

	MyOrderHandler(MyOrderActivty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other code, or a null obj, leaves the list untouched.
		if (msg.what == 1102 && msg.obj != null) {
			activity.splitOrders((ArrayList<Orders>) msg.obj);
			// The adapter always gets unpaidOrders here, whichever tab was showing.
			activity.orderAdapter.setOrders(activity.unpaidOrders);
			activity.orderListView.setAdapter(activity.orderAdapter);
		}
	}
}
