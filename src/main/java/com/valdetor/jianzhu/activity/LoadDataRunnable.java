/*
 * Background fetch for the download manager. It checks the network, reads the validation URL's
 * content, parses an expired state from it, and reports to the activity's handler: message 0 on
 * success, message 1 on any failure.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import app.parse.ExpiredClassParser;
import app.util.AppUtils2;

import java.io.IOException;
import java.net.MalformedURLException;

class LoadDataRunnable implements Runnable {
	final DownLoadMangerActivity activity;

	LoadDataRunnable(DownLoadMangerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no network, the request is skipped and failure is reported at once.
		if (!AppUtils2.isNetworkAvailable(this.activity)) {
			this.activity.handler.sendEmptyMessage(1);
			return;
		}
		try {
			String str = this.activity.buildValidateUrl();
			HttpDownloader downloader = new HttpDownloader(str);
			// responseBody and expiredState are set before message 0 is sent, so the handler finds
			// them filled.
			this.activity.responseBody = downloader.readContent(30);
			ExpiredClassParser expiredClassParser = new ExpiredClassParser();
			this.activity.expiredState = expiredClassParser
					.parseExpiredDay(this.activity.responseBody);
			this.activity.handler.sendEmptyMessage(0);
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(1);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(1);
			return;
		} catch (HttpDownloadException e) {
			e.printStackTrace();
		}
        this.activity.handler.sendEmptyMessage(1);
	}
}
