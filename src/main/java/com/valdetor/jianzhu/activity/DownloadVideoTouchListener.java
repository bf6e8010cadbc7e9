/*
 * Touch handler on DownLoadVideoActivity's video area that flips the playback controls between
 * shown and hidden.
 */
package com.valdetor.jianzhu.activity;

import android.view.MotionEvent;
import android.view.View;

class DownloadVideoTouchListener implements View.OnTouchListener
{
	final DownLoadVideoActivity activity;
	
	DownloadVideoTouchListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	public boolean onTouch( View view, MotionEvent me )
	{
		// Acts only on ACTION_DOWN once the player is ready, so each tap toggles the controls
		// once.
		if( activity.playerReady && me.getAction() == MotionEvent.ACTION_DOWN )
		{
			// controlsVisible picks the branch, and setControlsVisible gets the view visibility
			// along with the new flag, for example visible becomes (GONE, false).
			if( activity.controlsVisible )
			{
				activity.setControlsVisible( View.GONE, false );
			}
			else
			{
				activity.setControlsVisible( View.VISIBLE, true );
			}
		}
		// The touch is not consumed, so other listeners on the view still receive it.
		return false;
	}
}
