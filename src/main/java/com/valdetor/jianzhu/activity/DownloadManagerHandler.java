/*
 * Receives results for the download-manager activity on the looper of the thread that created it.
 * Message 0 carries the outcome of online verification through `activity.expiredState`: "0"
 * records the verification and plays the file, "1" reports the course as expired, and null or any
 * other value reports a failure. Message 1 is a plain failure, and message 2 refreshes the
 * free-space text.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdetor.jianzhu.model.StorageUtils;

class DownloadManagerHandler extends Handler
{
	final DownLoadMangerActivity activity;
	
	DownloadManagerHandler( DownLoadMangerActivity activity )
	{
		super();
		this.activity = activity;
	}
	
	public void handleMessage( Message message )
	{
		super.handleMessage( message );
		switch ( message.what )
		{
		case 0:
			// This dismisses the spinner that `DownloadItemClickListener` showed before starting
			// `loadTask`.
			activity.progressDialog.dismiss();
			if( activity.expiredState == null )
			{
				activity.progressDialog.dismiss();
				if( activity.toast == null )
				{
					activity.showToast( "验证失败,请检查网络" );
				}
				else
				{
					activity.toast.setText( "验证失败,请检查网络" );
					activity.toast.show();
				}
			}
			else if( activity.expiredState.equals( "0" ) )
			{
				Log.e( "expired 0", "expired =" + activity.expiredState );
				activity.progressDialog.dismiss();
				// A new verification record is saved when none exists, and an existing one is
				// updated, so the next tap can take the cached path in
				// `DownloadItemClickListener`.
				if( activity.offlineManager.getVerification( activity.currentVid, activity.userId ) == null )
				{
					activity.offlineManager.saveVerification( activity.currentVid, activity.userId, "" );
				}
				else
				{
					activity.offlineManager.updateVerification( activity.currentVid, activity.userId );
				}
				Intent mediaIntent = new Intent( activity, PlayActivity.class );
				mediaIntent.putExtra( "filepath", activity.getFilePath( activity, activity.currentVid ) );
				mediaIntent.putExtra( "vid", activity.currentVid );
				activity.startActivity( mediaIntent );
			}
			else if( activity.expiredState.equals( "1" ) )
			{
				Log.e( "expired 1", "expired =" + activity.expiredState );
				activity.progressDialog.dismiss();
				if( activity.toast == null )
				{
					activity.showToast( "课程已过期" );
				}
				else
				{
					activity.toast.setText( "课程已过期" );
					activity.toast.show();
				}
			}
			else
			{
				activity.progressDialog.dismiss();
				if( activity.toast == null )
				{
					activity.showToast( "验证失败,请检查网络" );
				}
				else
				{
					activity.toast.setText( "验证失败,请检查网络" );
					activity.toast.show();
				}
			}
			break;
		case 1:
			activity.progressDialog.dismiss();
			if( activity.toast == null )
			{
				activity.showToast( "验证失败,请检查网络" );
			}
			else
			{
				activity.toast.setText( "验证失败,请检查网络" );
				activity.toast.show();
			}
			break;
		case 2:
			Log.e( activity.logTag, "runable end shuaxinkongjian" );
			// The remaining-space label is rewritten from `StorageUtils.getStorageSummary()`.
			activity.remainSpaceText.setText(StorageUtils.getStorageSummary());
			break;
		}
	}
}
