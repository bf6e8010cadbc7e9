/*
 * A Runnable that reads the learn-state URL once, then reads it a second, identical time when the
 * reply's code is present and is not "1".
 */
package com.valdetor.jianzhu.activity;

import android.util.Log;

import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import app.parse.PlaybackParser;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Requests the learn-state URL, passing 30 to readContent, and parses the return code from the
 * response.
 */
class AuditionStudyTimeTask implements Runnable {

	final AuditionPlayer activity;

	AuditionStudyTimeTask(AuditionPlayer owner) {
		activity=owner;
	}
	
	@Override
	public void run() {
		try {
			String resultStr = new HttpDownloader(activity.getLearnStateUrl())
					.readContent(30);
			String code = PlaybackParser.parseReturnCode(resultStr);
			// A null code gets no second request, and "1" counts as done. For example, code "0"
			// sends the request again, and the second reply is not checked.
			if (code != null && !code.equals("1")) {
				HttpDownloader downloader = new HttpDownloader(
						activity.getLearnStateUrl());
				downloader.readContent(30);
			}
		} catch (MalformedURLException e) {
			// Every failure is only logged under the tag "Player". Nothing is reported back to the
			// player.
			Log.e("Player", e.getMessage());
		} catch (IOException e) {
			Log.e("Player", e.getMessage());
		} catch (HttpDownloadException e) {
			Log.e("Player", e.getMessage());
		}
	}
	
}
