/*
 * Moves every entry in state 1 that has no download info to state 2. It then calls
 * `resumeDownloads` and redraws the adapter, so the state changes are in place before downloads
 * resume.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import com.valdetor.jianzhu.basic.AppDataManager;

class SelectPendingClickListener implements View.OnClickListener
{
	final DownLoadVideoActivity activity;
	
	SelectPendingClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view )
	{
		for( int i = 0; i < AppDataManager.downloadItems.size(); i++ )
		{
			if( AppDataManager.downloadItems.get( i ).getState() == 1 )
			{
				if( AppDataManager.downloadItems.get( i ).getDownloadInfo() == null )
				{
					AppDataManager.downloadItems.get( i ).setState( 2 );
				}
			}
		}
		activity.resumeDownloads();
		activity.downloadAdapter.refresh();
	}
}
