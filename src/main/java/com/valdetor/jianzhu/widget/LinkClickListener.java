/*
 * Click listener that starts the activity registered for a fixed intent action and passes the link
 * in the linkUrl extra. When the network is available it first reports the click, sending the
 * item's id to AdClickTask.
 */
package com.valdetor.jianzhu.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AdClickTask;
import app.util.AppUtils2;

import com.valdetor.jianzhu.model.CenterContentItem;

import java.util.HashMap;
import java.util.Map;

class LinkClickListener implements View.OnClickListener {
	final GuideView guideView;
	private final String linkUrl;
	private final CenterContentItem item;

	LinkClickListener(GuideView guideview, String linkUrl,
			CenterContentItem item) {
		this.guideView = guideview;
		this.linkUrl = linkUrl;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A null or empty link makes the click do nothing at all, not even the report.
		if (this.linkUrl == null || this.linkUrl.equals("")) {
			return;
		}
		// Offline, the report is skipped but the activity still starts.
		if (AppUtils2.isNetworkAvailableFromContext(guideView.context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", this.item.getId());
			new AdClickTask().execute(new Map[] { params });
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("linkUrl", this.linkUrl);
		intent.putExtras(bundle);
		intent.setAction("com.hx.exam.WebViewActivity.zhibo");
		this.guideView.context.startActivity(intent);
	}
}
