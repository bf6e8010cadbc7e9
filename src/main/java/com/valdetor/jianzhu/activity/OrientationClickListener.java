/*
 * Toggles the video screen between the requested portrait and landscape orientations. Going to
 * portrait shows the title bar and sizes the video with `updateVideoLayout(screenWidth,
 * screenHeight)`. Going to landscape hides the title bar, makes the player layout fill its parent
 * and centers the surface.
 */
package com.valdetor.jianzhu.activity;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

class OrientationClickListener implements View.OnClickListener
{
	final DownLoadVideoActivity activity;
	
	OrientationClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view )
	{
		// The branch depends on the requested orientation, not the current one. If neither
		// portrait nor landscape was requested, the click does nothing.
		if( activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
		{
			activity.titleLayout.setVisibility( View.VISIBLE );
			activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			activity.updateVideoLayout( activity.screenWidth, activity.screenHeight );
		}
		else if( activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT )
		{
			activity.titleLayout.setVisibility( View.GONE );
			Log.e( "TAG", "切换到横屏" );
			activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
			// The surface takes the params from `buildVideoLayoutParams(0)`, centered, while the
			// player layout becomes `MATCH_PARENT` in both directions.
			RelativeLayout.LayoutParams videoParams = activity.buildVideoLayoutParams( 0 );
			videoParams.addRule( RelativeLayout.CENTER_IN_PARENT );
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
			relativeParams.addRule( RelativeLayout.CENTER_IN_PARENT );
			activity.playerLayout.setLayoutParams( relativeParams );
			activity.surfaceView.setLayoutParams( videoParams );
		}
	}
	
}
