/*
 * Switches the order screen between its unpaid and paid tabs by setting the activity's showUnpay
 * flag, restyling the tabs and pointing the shared orderAdapter at unpaidOrders or paidOrders.
 * Back sets the static AppDataManager.count to 2, then opens MainTabActivity and finishes this
 * screen.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.AppDataManager;

class MyOrderTabClickListener implements View.OnClickListener {
	final MyOrderActivty activity;

	MyOrderTabClickListener(MyOrderActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unpay:
			activity.showUnpay = true;
			activity.updateTabs(activity.showUnpay);
			// The one adapter is reused for both tabs; only its order list changes, and setting it
			// on the list view again makes the list rebuild its rows.
			activity.orderAdapter.setOrders(activity.unpaidOrders);
			activity.orderListView.setAdapter(activity.orderAdapter);
			break;
		case R.id.pay:
			activity.showUnpay = false;
			activity.updateTabs(activity.showUnpay);
			activity.orderAdapter.setOrders(activity.paidOrders);
			activity.orderListView.setAdapter(activity.orderAdapter);
			break;
		case R.id.back:
			AppDataManager.count = 2;
			activity.startActivity(new Intent(activity, MainTabActivity.class));
			activity.finish();
			break;
		}
	}
}
