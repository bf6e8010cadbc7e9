/*
 * Handles clicks on the order screen's unpaid tab, paid tab and back button, working directly on
 * MyOrderActivty's shared fields.
 */
package com.valdetor.jianzhu.actui;

import android.content.Intent;
import android.view.View;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.MainTabActivity;
import com.valdetor.jianzhu.basic.AppDataManager;

class MyOrderClickListener implements View.OnClickListener{
	final MyOrderActivty activity;
	MyOrderClickListener(MyOrderActivty activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unpay:
			// showingUnpaid is set before setTabSelected and the adapter swap, so later item
			// clicks report the tab that is now shown.
			activity.showingUnpaid = true;
			// set the tabs
			activity.setTabSelected(activity.showingUnpaid);
			activity.orderAdapter.setOrders(activity.unpaidOrders);
			// The adapter is set again and notified, so the list redraws with the swapped order
			// list.
			activity.orderListView.setAdapter(activity.orderAdapter);
			activity.orderAdapter.notifyDataSetChanged();
			break;
		case R.id.pay:
			activity.showingUnpaid = false;
			activity.setTabSelected(activity.showingUnpaid);
			activity.orderAdapter.setOrders(activity.paidOrders);
			activity.orderListView.setAdapter(activity.orderAdapter);
			activity.orderAdapter.notifyDataSetChanged();
			break;
		case R.id.back_btn:
			// Sets the same count value as the activity's back key and opens MainTabActivity with
			// a fade. This path does not finish the order screen.
			AppDataManager.count = 2;
			Intent intent = new Intent(activity,MainTabActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}
}
