/*
 * Opens the download manager for a result with request code 36, ignoring taps that
 * `AppUtils.isFastClick` reports as too quick.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

import com.valdetor.jianzhu.basic.ArchitectureApplication;

import app.db.StudyStore;
import app.util.AppUtils;

class ManagerClickListener implements View.OnClickListener
{
	final DownLoadVideoActivity activity;
	
	ManagerClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view )
	{
		if( !AppUtils.isFastClick() )
		{
			// Only when the video is playing is the player stopped first. Its position is saved
			// per `videoUrl` in `StudyStore`, and the key, URL and selected title are handed to
			// `setUserInfo`.
			if( activity.player.isPlaying() )
			{
				activity.savedPosition = activity.player.getCurrentPosition();
				activity.player.stop();
				StudyStore.getInstance( activity ).saveVideoPosition( activity.videoUrl, activity.savedPosition );
				ArchitectureApplication.getInstance().setUserInfo( activity.videoKey, activity.videoUrl, activity.selectedVideo );
			}
			Intent intent = new Intent();
			intent.setClass( activity, DownLoadMangerActivity.class );
			activity.startActivityForResult( intent, 36 );
		}
	}
}
