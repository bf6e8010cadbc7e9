/*
 * Handles taps on rows of the download-manager list, but only while external storage is mounted.
 * It branches on the row's state string parsed as an int. State 0 sends control code 3 to the
 * download service. State 1 plays the local file after a play-count and age check. State 2 sets
 * the stored status to "3" and refreshes the list. State 3 resumes the download with control code
 * 4, provided the network and Wi-Fi settings allow it. `userId`, `currentVid` and `cachedRecord`
 * are written to the activity so that `loadTask` and `DownloadManagerHandler` can finish an online
 * check later.
 */
package com.valdetor.jianzhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.service.VideoDownLoadService;

import app.util.AppUtils2;
import app.util.TaskExecutor;

import java.io.File;

class DownloadItemClickListener implements AdapterView.OnItemClickListener
{
	final DownLoadMangerActivity activity;
	final Intent intent;
	
	DownloadItemClickListener( DownLoadMangerActivity activity )
	{
		this.activity = activity;
		// One intent is built here and reused for every tap, so extras from earlier taps stay on
		// it unless overwritten. For example, "title" from a state-3 tap is still present when a
		// later state-0 tap sends the intent.
		this.intent = new Intent( activity, VideoDownLoadService.class );
	}
	
	@Override
	public void onItemClick( AdapterView<?> adapter, View view, int position, long id )
	{
		if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
		{
			// A non-numeric state throws `NumberFormatException`, and numeric states other than
			// 0–3 do nothing.
			switch ( Integer.parseInt( activity.courseList.get( position ).getState() ) )
			{
			case 0:
				intent.setAction( "com.valdetor.jianzhu.service.VideoDownLoadService" );
				intent.putExtra( "controlState", 3 );
				intent.putExtra( "vid", activity.courseList.get( position ).getVid() );
				activity.startService( intent );
				break;
			case 1:
				// If the downloaded file is gone, the row's status becomes "3" and the list is
				// refreshed before returning, so the item is not played.
				File mediaFile = new File( activity.getFilePath( activity, activity.courseList.get( position ).getVid() ) );
				if( !mediaFile.exists() )
				{
					if( activity.toast == null )
					{
						activity.showToast( "课件更新，正在重新下载" );
					}
					else
					{
						activity.toast.setText( "课件更新，正在重新下载" );
						activity.toast.show();
					}
					
					activity.offlineManager.updateOfflineClassStatus( activity.courseList.get( position ).getVid(), activity.loginUserId, "3" );
					activity.refreshList();
					activity.adapter.setData(activity.courseList);
					activity.adapter.notifyDataSetChanged();
					return;
				}
				long currentTime = System.currentTimeMillis();
				// The cast requires each `courseList` entry to be a `DownloadItem`.
				activity.userId = ( (DownloadItem) activity.courseList.get( position ) ).getUserId();
				activity.currentCourseId = ( (DownloadItem) activity.courseList.get( position ) ).getCourseId();
				//验证观看次数及过期时间
				activity.currentVid = ( (DownloadItem) activity.courseList.get( position ) ).getVid();
				// `currentVid` and `userId` must be set before this lookup, because
				// `DownloadManagerHandler` reads them again after online verification.
				activity.cachedRecord = activity.offlineManager.getVerification( activity.currentVid, activity.userId );
				// With no cached record, a non-cancelable spinner is shown and `loadTask` runs.
				// `DownloadManagerHandler` dismisses the spinner when result 0 or 1 arrives.
				if( activity.cachedRecord == null )
				{
					activity.progressDialog = new ProgressDialog( activity.context );
					activity.progressDialog.setMessage( "加载中..." );
					activity.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
					activity.progressDialog.setCancelable( false );
					activity.progressDialog.show();
				    TaskExecutor.getInstance().execute(activity.loadTask);
				}
				else
				{
					// The item is verified again when no plays remain or when the record is older
					// than 2592000000 ms (30 days). For example, a `verifyTime` 31 days ago gives
					// 2678400000 ms, which exceeds the limit.
					if( activity.cachedRecord.getPlayCount() < 1 || currentTime - activity.cachedRecord.getVerifyTime() > 2592000000L )
					{
						activity.progressDialog = new ProgressDialog( activity.context );
						activity.progressDialog.setMessage( "加载中..." );
						activity.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
						activity.progressDialog.setCancelable( false );
						activity.progressDialog.show();
						TaskExecutor.getInstance().execute(activity.loadTask);
					}
					else
					{
						// Otherwise one play is used up, for example 3 becomes 2, and
						// `PlayActivity` opens directly with the file path and vid.
						int playcount = activity.cachedRecord.getPlayCount() - 1;
						activity.offlineManager.updatePlayCount( activity.currentVid, activity.userId, playcount );
						Intent mediaIntent = new Intent( activity, PlayActivity.class );
						mediaIntent.putExtra( "filepath", activity.getFilePath( activity, activity.currentVid ) );
						mediaIntent.putExtra( "vid", activity.currentVid );
						activity.startActivity( mediaIntent );
					}
				}
				break;
			case 2:
				activity.offlineManager.updateOfflineClassStatus( activity.courseList.get( position ).getVid(), activity.loginUserId, "3" );
				activity.refreshList();
				activity.adapter.setData(activity.courseList);
				activity.adapter.notifyDataSetChanged();
				break;
			case 3:
				if( AppUtils2.isNetworkAvailable( activity ) )
				{
					// On Wi-Fi the download always resumes. Without Wi-Fi it resumes only when
					// `isOnlyWifiEnabled` is false; otherwise a toast is shown.
					if( AppUtils2.isWifiEnabled( activity ) || !AppUtils2.isOnlyWifiEnabled( activity ) )
					{
						intent.setAction( "com.valdetor.jianzhu.service.VideoDownLoadService" );
						intent.putExtra( "controlState", 4 );
						intent.putExtra( "uid", activity.courseList.get( position ).getUid() );
						intent.putExtra( "title", activity.courseList.get( position ).getTitle() );
						// "lession" is the extra key as the service receives it here.
						intent.putExtra( "lession", activity.courseList.get( position ).getLesson() );
						intent.putExtra( "userid", activity.courseList.get( position ).getUserId() );
						intent.putExtra( "start", activity.courseList.get( position ).getStart() );
						intent.putExtra( "vid", activity.courseList.get( position ).getVid() );
						activity.startService( intent );
					}
					else
					{
						if( activity.toast == null )
						{
							activity.showToast( "当前没有wifi网络,使用3G观看或下载请更改设置" );
						}
						else
						{
							activity.toast.setText( "当前没有wifi网络,使用3G观看或下载请更改设置" );
							activity.toast.show();
						}
						return;
					}
				}
				else
				{
					if( activity.toast == null )
					{
						activity.showToast( activity.getString( R.string.notice_network_error_rp ) );
					}
					else
					{
						activity.toast.setText( R.string.notice_network_error_rp );
						activity.toast.show();
					}
					return;
				}
				break;
			}
		}
		else
		{
			// When storage is not mounted, no row state is read and only the storage prompt
			// appears.
			if( activity.toast == null )
			{
				activity.showToast( "请检查存储卡" );
			}
			else
			{
				activity.toast.setText( "请检查存储卡" );
				activity.toast.show();
			}
		}
	}
}
