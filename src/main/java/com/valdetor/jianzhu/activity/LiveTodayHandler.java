/*
 * Applies LiveTodayLoader's results to LiveTodayActivity. Message 6 shows the list and gives
 * liveItems to the adapter, 7 and 8 show the same network-error toast, 42 hides the list behind
 * the empty image, and other codes are ignored.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class LiveTodayHandler extends Handler {

	final LiveTodayActivity activity;

	LiveTodayHandler(LiveTodayActivity owner) {
		activity=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			activity.emptyImage.setVisibility(View.INVISIBLE);
			activity.contentList.setVisibility(View.VISIBLE);
			activity.liveAdapter.setItems(activity.liveItems);
			break;
		case 7:
			Toast.makeText(activity, "服务器繁忙或网络异常，检查网络后重试",
					Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(activity, "服务器繁忙或网络异常，检查网络后重试",
					Toast.LENGTH_SHORT).show();
			break;
		case 42:
			activity.contentList.setVisibility(View.INVISIBLE);
			activity.emptyImage.setVisibility(View.VISIBLE);
			break;
		}	
	}
	
}
