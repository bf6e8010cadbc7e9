/*
 * Starts the download of one entry in `AppDataManager.downloadItems`, whose index arrives in
 * `message.obj`. It sends the download service an intent with control code 0 and the entry's
 * details, then reloads the activity's records, marks the entry state 3 and redraws the adapter.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.service.VideoDownLoadService;

class DownloadStartHandler extends Handler
{
	final DownLoadVideoActivity activity;
	
	DownloadStartHandler( DownLoadVideoActivity activity )
	{
		super();
		this.activity = activity;
	}
	
	public void handleMessage( Message message )
	{
		// `obj` must be a non-null `Integer` index into `downloadItems`; anything else throws
		// while casting or unboxing.
		int position = (Integer) message.obj;
		Intent intent = new Intent();
		intent.setAction( "com.valdetor.jianzhu.service.VideoDownLoadService" );
		intent.setClass( activity, VideoDownLoadService.class );
		// Control code 0 with the key names the service reads: "userid" carries the user id and
		// "lession" carries the cache path.
		intent.putExtra( "controlState", 0 );
		intent.putExtra( "vid", AppDataManager.downloadItems.get( position ).getVid() );
		intent.putExtra( "uid", AppDataManager.downloadItems.get( position ).getUid() );
		intent.putExtra( "userid", activity.userId );
		intent.putExtra( "lession", AppDataManager.cachePath );
		intent.putExtra( "title", AppDataManager.downloadItems.get( position ).getTitle() );
		activity.startService( intent );
		// State 3 is set only after the service is started and the records are reloaded, and
		// `refresh` then redraws it.
		activity.loadDownloadRecords();
		AppDataManager.downloadItems.get( position ).setState( 3 );
		activity.downloadAdapter.refresh();
	}
}
