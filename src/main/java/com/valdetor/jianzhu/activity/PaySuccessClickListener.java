/*
 * Routes the buttons of the payment result screen by view id. Back closes the screen, submit
 * starts payment through a new PaySuccessHelper, and the two navigation buttons open the shop or
 * the main tabs before finishing this screen.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.actui.PackageShopActivity;
import com.valdetor.jianzhu.basic.AppDataManager;

class PaySuccessClickListener implements View.OnClickListener {

	final PaySuccessActivity activity;

	PaySuccessClickListener(PaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			break;
		case R.id.submit:
			// 支付
			new PaySuccessHelper(activity).pay();
			break;
		case R.id.go_shop:
			// 返回商城
			activity.startActivity(new Intent(activity, PackageShopActivity.class));
			activity.finish();
			break;
		case R.id.go_teach:
			// 我的课程 (第1个tab)
			AppDataManager.count = 1;
			activity.startActivity(new Intent(activity, MainTabActivity.class));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
