/*
 * Handler that turns messages into list rebuilds for one DownLoadVideoActivity.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

class DownloadVideoListHandler extends Handler
{
	final DownLoadVideoActivity activity;
	
	DownloadVideoListHandler( DownLoadVideoActivity activity )
	{
		// super() binds to the Looper of the constructing thread, so setupVideoList runs on that
		// thread.
		super();
		this.activity = activity;
	}
	
	public void handleMessage( Message msg )
	{
		// Message 6 rebuilds the video list. Every other code is ignored.
		switch ( msg.what )
		{
		case 6:
			activity.setupVideoList();
			break;
		}
	}
}
