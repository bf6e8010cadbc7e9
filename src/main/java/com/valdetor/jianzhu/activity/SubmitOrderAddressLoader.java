/*
 * Worker that builds the user-info URL from the submit-order screen, downloads it, parses it with
 * CatalogParser.parseUsers and posts the list to ui.handler. Only MalformedURLException,
 * IOException and HttpDownloadException are caught, and each is only logged under the tag
 * SubmitOrderActivity. On failure no message is posted and the screen gets no address.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;
import android.util.Log;

import com.valdetor.jianzhu.model.AddressInfo;
import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import app.parse.CatalogParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Loads the user's address list and posts it as what 12345. The handler reads only the first
 * entry.
 */
class SubmitOrderAddressLoader implements Runnable {

	final SubmitOrderActivityUi ui;

	SubmitOrderAddressLoader(SubmitOrderActivityUi ui) {
		this.ui = ui;
	}

	public void run() {
		try {
			String httpstring = ui.buildUserInfoUrl();
			HttpDownloader httpDownloader = new HttpDownloader(httpstring);
			String strOut = httpDownloader.readContent(30);
			// The parser result replaces this list, so a null from parseUsers reaches the handler
			// as null and selects its blank-contact branch.
			ArrayList<AddressInfo> addresses = new ArrayList<AddressInfo>();
			CatalogParser catalogParser = new CatalogParser();
			addresses = catalogParser.parseUsers(strOut);
			Message msg = Message.obtain();
			// The handler tells this result apart from its other messages by this code.
			msg.what = 12345;
			msg.obj = addresses;
			ui.handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			Log.e("SubmitOrderActivity", e.getMessage());
		} catch (IOException e) {
			Log.e("SubmitOrderActivity", e.getMessage());
		} catch (HttpDownloadException e) {
			Log.e("SubmitOrderActivity", e.getMessage());
		}
	}

}
