/*
 * Starts each download item that has status 1 and no task yet: it is set to status 2 and passed to
 * activity.downloadItem by index. moreAdapter refreshes once after the loop.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import com.valdetor.jianzhu.basic.AppDataManager;

class VideoDownloadAllClickListener implements View.OnClickListener {

	final VideoPlayActivity activity;

	VideoDownloadAllClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		for (int index = 0; index < AppDataManager.downloadItems.size(); index++) {
			if (AppDataManager.downloadItems.get(index).getStatus() == 1
					&& AppDataManager.downloadItems.get(index)
							.getDownloadTask() == null) {
				AppDataManager.downloadItems.get(index).setStatus(2);
				activity.downloadItem(index);
			}
		}
		activity.moreAdapter.refresh();
	}
}
