/*
 * Deletes the video files of the checked courses on the worker thread that DeleteConfirmListener
 * hands it to, then sends message 2 to the activity's handler.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;

import com.valdetor.jianzhu.service.VideoDownLoadService;

import java.io.File;

class DeleteFilesRunnable implements Runnable {
	final DownLoadMangerActivity activity;

	DeleteFilesRunnable(DownLoadMangerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0;; i++) {
			// Message 2 is sent only after every index has been visited.
			if (i >= this.activity.selectedList.size()) {
				this.activity.handler.sendEmptyMessage(2);
				return;
			}
			if (this.activity.selectedList.get(i).getCheckState() == 1) {
				// A checked item whose state is "0" first gets a service intent with controlState
				// 2 and its vid; then its file is deleted.
				if (this.activity.selectedList.get(i).getState()
						.equals("0")) {
					Intent intent = new Intent(this.activity, VideoDownLoadService.class);
					intent.setAction("com.valdetor.jianzhu.service.VideoDownLoadService");
					intent.putExtra("controlState", 2);
					intent.putExtra("vid",
							this.activity.selectedList.get(i).getVid());
					this.activity.startService(intent);
				}
				new File(this.activity.getFilePath(this.activity,
						this.activity.selectedList.get(i)
								.getVid())).delete();
			}
		}
	}
}
