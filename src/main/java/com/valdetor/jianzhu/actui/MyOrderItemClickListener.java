/*
 * Opens SubmitOrderActivityUi for the tapped order and passes the current tab's state and that
 * order's id.
 */
package com.valdetor.jianzhu.actui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.activity.SubmitOrderActivityUi;

class MyOrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderActivty activity;

	MyOrderItemClickListener(MyOrderActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The extra under "SubmitOrderActivity" is UNPAY_STATE when the unpaid tab is showing and
		// PAY_STATE otherwise.
		if (activity.showingUnpaid) {
			intent.putExtra("SubmitOrderActivity", MyOrderActivty.UNPAY_STATE);
		} else {
			intent.putExtra("SubmitOrderActivity", MyOrderActivty.PAY_STATE);
		}
		intent.setClass(activity, SubmitOrderActivityUi.class);
		Bundle bundle = new Bundle();
		// position indexes the adapter's current list, which is the list set by the last tab click
		// or load.
		bundle.putSerializable(MyOrderActivty.ORDER_EXTRA_KEY, activity.orderAdapter
				.getOrders().get(position).getOrderid());

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
