/*
 * Receives the parsed order list that MyOrderLoadTask posts under what 1102. It sorts the list and
 * shows the unpaid tab's orders. Because it is built in onCreate, its messages run on the UI
 * thread.
 */
package com.valdetor.jianzhu.actui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdetor.jianzhu.mbean.Orders;

import java.util.ArrayList;

class MyOrderHandler extends Handler {
	final MyOrderActivty activity;

	MyOrderHandler(MyOrderActivty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1102:
			ArrayList<Orders> allOrders = (ArrayList<Orders>) msg.obj;
			// When the message carries a null list, both order lists stay as they were and nothing
			// is shown.
			if (allOrders != null) {
				activity.classifyOrders(allOrders);
				Log.i("myOrderactiviy", allOrders.size() + "");
				// After a load the unpaid list is shown, matching the tab that onCreate selects.
				activity.orderAdapter.setOrders(activity.unpaidOrders);
				activity.orderListView.setAdapter(activity.orderAdapter);
			}
		}
	}
}
