/*
 * Tap handler for the cart entry that opens ShopCartActivity only for a logged-in user, checking
 * on every tap.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils2;

/**
 * The cart needs a login; without one the login screen opens instead.
 */
class MoreShopCartListener implements View.OnClickListener {

	final MoreUserCenterActivity activity;

	MoreShopCartListener(MoreUserCenterActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils2.isLoggedIn(activity)) {
			activity.gotoLogin();
			// Because of the early return, a logged-out tap starts only the login screen.
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, ShopCartActivity.class);
		activity.startActivity(intent);
	}

}
