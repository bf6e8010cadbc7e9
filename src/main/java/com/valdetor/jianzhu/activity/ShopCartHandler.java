/*
 * Shows the cart total: message 10 carries a Double that fills the total label.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

class ShopCartHandler extends Handler {

	final ShopCartActivity activity;

	ShopCartHandler(ShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			// msg.obj must be a non-null Double, or the cast or the unboxing throws.
			double total = (Double) msg.obj;
			activity.totalSumView.setText("总计：￥" + total);
		}
	}
}
