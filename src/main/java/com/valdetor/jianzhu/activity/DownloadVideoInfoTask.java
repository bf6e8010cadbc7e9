/*
 * Fetches the text at the activity's validate URL and keeps it in userAccount. It stores the flag
 * that ExpiredClassParser derives from that text in courseTypeFlag. It then reports to
 * progressHandler: 0 after parsing, or 1 when there is no network or when any of the three caught
 * exceptions is thrown.
 */
package com.valdetor.jianzhu.activity;

import app.parse.ExpiredClassParser;
import app.util.AppUtils2;
import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.io.IOException;
import java.net.MalformedURLException;

// Downloads the verification result, parses the expiry flag and notifies the handler
class DownloadVideoInfoTask implements Runnable {
	
	final DownMangerVideoPlayActivity activity;

	DownloadVideoInfoTask(DownMangerVideoPlayActivity target) {
		this.activity = target;
	}

	@Override
	public void run() {
		// Without a network no request is made. The handler gets message 1, the same outcome as a
		// failed download.
		if (!AppUtils2.isNetworkAvailable(activity)) {
			activity.progressHandler.sendEmptyMessage(1);
			return;
		}
		try {
			HttpDownloader loader = new HttpDownloader(activity.buildValidateUrl());
			activity.userAccount = loader.readContent(30);
			ExpiredClassParser expiredParser = new ExpiredClassParser();
			activity.courseTypeFlag = expiredParser.parseExpiredDay(activity.userAccount);
			// Both fields are written on this thread and read by whoever handles message 0, so the
			// message is sent only after both assignments.
			activity.progressHandler.sendEmptyMessage(0);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			activity.progressHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			e.printStackTrace();
			activity.progressHandler.sendEmptyMessage(1);
		} catch (HttpDownloadException e) {
			e.printStackTrace();
			activity.progressHandler.sendEmptyMessage(1);
		}
	}
}
