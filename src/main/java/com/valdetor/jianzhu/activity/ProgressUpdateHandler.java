/*
 * On each message, maps the player's position onto the seek bar's scale and shows the formatted
 * time. Nothing happens when the player is null, not ready, or reports a duration of 0 or less.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import app.util.ConvertUtils;

class ProgressUpdateHandler extends Handler
{
	final DownLoadVideoActivity activity;
	
	ProgressUpdateHandler( DownLoadVideoActivity activity )
	{
		super();
		this.activity = activity;
	}
	
	public void handleMessage( Message msg )
	{
		if( activity.player != null )
		{
			if( activity.playerReady )
			{
				int position = activity.player.getCurrentPosition();
				int duration = activity.player.getDuration();
				if( duration > 0 )
				{
					// The multiplication is done in long to avoid int overflow. For example, max
					// 1000 × position 3,000,000 ms = 3,000,000,000, which is past int range;
					// divided by a duration of 3,600,000 it gives 833.
					long pos = (long) activity.seekBar.getMax() * position / duration;
					activity.durationText.setText( ConvertUtils.formatDuration( activity.player.getCurrentPosition() ) );
					activity.seekBar.setProgress( (int) pos );
				}
			}
		}
	}
}
