/*
 * Positive button of the delete dialog built by DownloadMenuClickListener. It removes each checked
 * course from the offline records, queues deleteTask in the background, reloads the list, then
 * leaves edit mode and restores the normal layout.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;
import android.view.View;

import app.util.TaskExecutor;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DownloadMenuClickListener clickListener;

	DeleteConfirmListener(DownloadMenuClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The adapter's items become selectedList, which deleteTask walks later, so it must be
		// assigned before the task is queued.
		this.clickListener.activity.selectedList = this.clickListener.activity.adapter
				.getItems();
		if (this.clickListener.activity.selectedList != null) {
			this.clickListener.activity.offlineManager.open();
			// Items with check state 1 are removed one at a time; when the index reaches the list
			// size, the task is queued and the list reloaded.
			for (int i = 0;; i++) {
				if (i >= this.clickListener.activity.selectedList.size()) {
					TaskExecutor.getInstance().execute(this.clickListener.activity.deleteTask);
					this.clickListener.activity.refreshList();
					this.clickListener.activity.adapter
							.setData(this.clickListener.activity.courseList);
					break;
				}
				if (this.clickListener.activity.selectedList
						.get(i).getCheckState() == 1)
					this.clickListener.activity.offlineManager
							.deleteOfflineClass(this.clickListener.activity.selectedList
									.get(i).getVid());
			}
		}
		// These steps also run when the adapter returned null, so the screen leaves edit mode
		// either way.
		this.clickListener.activity.paramsLayout.setMargins(0, 0, 0, this.clickListener.activity.normalMargin);
		this.clickListener.activity.offlineListLayout
				.setLayoutParams(this.clickListener.activity.paramsLayout);
		this.clickListener.activity.isEditMode = false;
		this.clickListener.activity.titleText.setText("下载管理");
		this.clickListener.activity.hintButton.setVisibility(View.VISIBLE);
		this.clickListener.activity.adapter.exitEditMode();
		this.clickListener.activity.adapter.notifyDataSetChanged();
		this.clickListener.activity.spaceLayout.setVisibility(View.VISIBLE);
		this.clickListener.activity.bottomLayout.setVisibility(View.GONE);
	}
}
