/*
 * Click listener for the course detail screen whose only step is the AppUtils.isFastClick check;
 * no action follows it.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

class EmptyClickListener implements View.OnClickListener {
	final ClassDetailActivity activity;

	EmptyClickListener(ClassDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		if (AppUtils.isFastClick());
	}
}
