/*
 * Tap handler for the orders entry that starts MyOrderActivty after a login check.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import com.valdetor.jianzhu.actui.MyOrderActivty;

import app.util.AppUtils2;

/**
 * My orders need a login; without one the login screen opens instead.
 */
class MoreOrderListener implements View.OnClickListener {

	final MoreUserCenterActivity activity;

	MoreOrderListener(MoreUserCenterActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils2.isLoggedIn(activity)) {
			activity.gotoLogin();
			// The return keeps the order screen from opening behind the login screen.
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, MyOrderActivty.class);
		activity.startActivity(intent);
	}

}
