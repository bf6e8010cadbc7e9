package com.valdetor.jianzhu.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards banner results to the adapter on the looper thread of this Handler.
 */
class PagerMessageHandler extends Handler {
	final MainPagerAdapter pagerAdapter;

	PagerMessageHandler(MainPagerAdapter adapter) {
		pagerAdapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A missing banId key reads as 0. Codes other than 10 and 11 are ignored.
		switch (msg.what) {
		case 10:
			// image available: bind it with its uri and local path
			pagerAdapter.bindBannerImage(msg.getData().getString("uri"),
					msg.getData().getString("path"),
					msg.getData().getInt("banId"));
			break;
		case 11:
			// no image: bind empty values
			pagerAdapter.bindBannerImage("", "", msg.getData()
					.getInt("banId"));
			break;
		default:
			break;
		}
	}
}
