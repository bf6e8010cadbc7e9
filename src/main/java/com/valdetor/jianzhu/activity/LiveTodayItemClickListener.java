/*
 * Opens WebViewActivity with the tapped live item's link under the "linkUrl" extra.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class LiveTodayItemClickListener implements AdapterView.OnItemClickListener {

	final LiveTodayActivity activity;

	LiveTodayItemClickListener(LiveTodayActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onItemClick(
			AdapterView<?> parent, 
			View view,
			int position, 
			long id) {
		// Positions at or past liveItems.size() are ignored, so get is never called out of range;
		// with 3 items, position 3 does nothing.
		if (activity.liveItems.size() > position) {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("linkUrl", 
					activity.liveItems.get(position).getLink());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
