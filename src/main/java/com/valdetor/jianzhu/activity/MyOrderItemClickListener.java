/*
 * Opens SubmitOrderActivityUi for the tapped order, passing the current tab state and the order
 * id.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyOrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderActivty activity;

	MyOrderItemClickListener(MyOrderActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, SubmitOrderActivityUi.class);
		// showUnpay picks UNPAY_STATE or PAY_STATE, which tells the order screen which tab the
		// order came from.
		intent.putExtra("SubmitOrderActivity", activity.showUnpay ? MyOrderActivty.UNPAY_STATE
				: MyOrderActivty.PAY_STATE);
		// The position indexes the adapter's current order list, the same list the ListView shows.
		intent.putExtra(MyOrderActivty.ACTION_MY_ORDER, activity.orderAdapter.getOrders()
				.get(position).getOrderid());
		activity.startActivity(intent);
	}
}
