/*
 * Toggles a download item between status 0 and status 1 when its row is tapped, refreshing
 * moreAdapter after each change. Items that already have a download task, or that hold any other
 * status, are left alone.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.basic.AppDataManager;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

	final VideoPlayActivity activity;

	VideoItemClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes AppDataManager.downloadItems directly, so the list and the
		// adapter rows must share the same order.
		if (AppDataManager.downloadItems.get(position).getDownloadTask() == null) {
			if (AppDataManager.downloadItems.get(position).getStatus() == 0) {
				AppDataManager.downloadItems.get(position).setStatus(1);
				activity.moreAdapter.refresh();
			} else if (AppDataManager.downloadItems.get(position).getStatus() == 1) {
				AppDataManager.downloadItems.get(position).setStatus(0);
				activity.moreAdapter.refresh();
			}
		}
	}
}
