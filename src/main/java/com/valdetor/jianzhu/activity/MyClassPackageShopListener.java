/*
 * Click listener that starts PackageShopActivity from MyClassActivity with no extras.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import com.valdetor.jianzhu.actui.PackageShopActivity;

/**
 * "去商城" on the no-class page opens the package shop.
 */
class MyClassPackageShopListener implements View.OnClickListener {
	final MyClassActivity activity;

	MyClassPackageShopListener(MyClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, PackageShopActivity.class);
		this.activity.startActivity(intent);
	}
}
