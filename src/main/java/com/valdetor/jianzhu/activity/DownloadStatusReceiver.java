/*
 * Reloads the download list when the download service sends one of its broadcasts, but never while
 * the screen is in edit mode.
 */
package com.valdetor.jianzhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadStatusReceiver extends BroadcastReceiver {
	final DownLoadMangerActivity activity;

	DownloadStatusReceiver(DownLoadMangerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (!this.activity.isEditMode) {
			// The two refresh actions reload the list only while the pending tab is shown; the
			// success action reloads it on either tab.
			if (!this.activity.showingFinished) {
				// All three actions run the same steps: reloadList, setData with courseList, then
				// a redraw.
				if (action.equals("com.ht.service.offlinerefresh")) {
					this.activity.reloadList();
					this.activity.adapter
							.setData(this.activity.courseList);
					this.activity.adapter.notifyDataSetChanged();
				}

				if (action.equals("com.ht.service.offlinerefreshInsterDD")) {
					this.activity.reloadList();
					this.activity.adapter
							.setData(this.activity.courseList);
					this.activity.adapter.notifyDataSetChanged();
				}
			}
			if (action.equals("com.ht.service.offlinesuccess")) {
				this.activity.reloadList();
				this.activity.adapter
						.setData(this.activity.courseList);
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
