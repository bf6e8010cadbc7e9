/*
 * Confirms the exit: it stops VideoDownLoadService by naming its class explicitly, then asks
 * ArchitectureApplication to exit the app.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.service.VideoDownLoadService;

/**
 * Exit confirmed: stops the download service and leaves the app, as a second back press does.
 */
class StopVideoDownloadListener implements View.OnClickListener {

	final MainTabActivity activity;

	StopVideoDownloadListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The stop is requested first, so the download service is told to stop before exitApp
		// runs.
		activity.stopService(new Intent(activity, VideoDownLoadService.class));
		ArchitectureApplication.getInstance().exitApp();
	}
}
