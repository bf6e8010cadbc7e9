/*
 * Click handler bound to one row position of an order list. On click it reads that row's id and,
 * when the id is nonzero, opens BuyClassDetial with the id under "id" and the activity's orderType
 * under "BK".
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;

import java.util.ArrayList;

/**
 * Opens the course detail for one order row.
 */
class OrderItemClickListener implements View.OnClickListener {
	final SubmitOrderActivityUi ui;
	private final ArrayList<ShopClassListItemDetail> items;
	/**
	 * The position is captured at construction, so the list must still hold that index when the
	 * click arrives, or get() throws.
	 */
	private final int position;

	OrderItemClickListener(SubmitOrderActivityUi ui, ArrayList<ShopClassListItemDetail> items, int position) {
		this.ui = ui;
		this.items = items;
		this.position = position;
	}

	public void onClick(View v) {
		Log.i("SubmitOrderActivity", items
				.get(position).getIdString()
				+ "");
		int productsId = items
				.get(position).getIdString();

		// A zero id gives the click no effect.
		if (productsId != 0) {
			Intent intent = new Intent();
			intent.setClass(ui, BuyClassDetial.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", productsId);
			bundle.putString("BK", ui.orderType);
			intent.putExtras(bundle);
			ui.startActivity(intent);
		}
	}

}
