/*
 * Finishes the course detail screen on click, unless AppUtils.isFastClick reports the click as too
 * fast.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

class DetailCloseListener implements View.OnClickListener {
	final ClassDetailActivity activity;

	DetailCloseListener(ClassDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		if (!AppUtils.isFastClick())
			this.activity.finish();
	}
}
