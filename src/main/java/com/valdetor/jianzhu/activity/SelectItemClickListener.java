/*
 * Toggles an entry of `AppDataManager.downloadItems` between state 0 and state 1 when tapped, but
 * only if the entry has no download info yet. Entries in other states, or with download info, are
 * left unchanged.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.basic.AppDataManager;

class SelectItemClickListener implements AdapterView.OnItemClickListener
{
	final DownLoadVideoActivity activity;
	
	SelectItemClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if( AppDataManager.downloadItems.get( position ).getDownloadInfo() == null )
		{
			if( AppDataManager.downloadItems.get( position ).getState() == 0 )
			{
				AppDataManager.downloadItems.get( position ).setState( 1 );
				activity.downloadAdapter.refresh();
			}
			else if( AppDataManager.downloadItems.get( position ).getState() == 1 )
			{
				AppDataManager.downloadItems.get( position ).setState( 0 );
				activity.downloadAdapter.refresh();
			}
		}
	}
}
