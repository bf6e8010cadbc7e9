/*
 * Click handler that closes the given shop activity, ignoring the click when AppUtils.isFastClick
 * reports true.
 */
package com.valdetor.jianzhu.actui;

import android.view.View;

import app.util.AppUtils;

class PackageShopClickListener implements View.OnClickListener {
		final PackageShopActivity activity;

		PackageShopClickListener(PackageShopActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			if (!AppUtils.isFastClick())
				activity.finish();
		}
	}
