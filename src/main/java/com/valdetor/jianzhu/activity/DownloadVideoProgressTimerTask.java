/*
 * Periodic TimerTask that sends message 0 to DownLoadVideoActivity's uiHandler on each tick.
 */
package com.valdetor.jianzhu.activity;

import java.util.TimerTask;

class DownloadVideoProgressTimerTask extends TimerTask
{
	final DownLoadVideoActivity activity;
	
	DownloadVideoProgressTimerTask( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	/**
	 * Runs on the Timer thread, so it only posts a message; the UI handler does the view updates.
	 */
	public void run()
	{
		// Ticks before playerReady is set send nothing.
		if( activity.playerReady )
		{
			activity.uiHandler.sendEmptyMessage( 0 );
		}
	}
}
