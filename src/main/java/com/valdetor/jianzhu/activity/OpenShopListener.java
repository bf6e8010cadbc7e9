/*
 * Opens the package shop screen from the course detail page, ignoring clicks that
 * AppUtils.isFastClick reports as too fast; the detail screen stays open behind it.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.valdetor.jianzhu.actui.PackageShopActivity;

class OpenShopListener implements View.OnClickListener {
	final ClassDetailActivity activity;

	OpenShopListener(ClassDetailActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onClick(View view) {
		if (!AppUtils.isFastClick()) {
			Intent intent = new Intent();
			intent.setClass(this.activity, PackageShopActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
