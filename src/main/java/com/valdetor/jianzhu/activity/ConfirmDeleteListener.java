/*
 * Runs when the user confirms the delete dialog. It removes every checked item from the offline
 * store, starts the background sync task and reloads the list. It then leaves edit mode the same
 * way `ButtonClickListener` does.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;
import android.view.View;

import app.util.TaskExecutor;


class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	final ButtonClickListener buttonListener;
	
	ConfirmDeleteListener( ButtonClickListener buttonListener )
	{
		this.buttonListener = buttonListener;
	}
	
	@Override
	public void onClick( DialogInterface arg0, int arg1 )
	{
		// A check state of 1 marks an item chosen in edit mode. The adapter's items are kept in
		// `allCourseList` and scanned by index.
		buttonListener.activity.allCourseList = buttonListener.activity.adapter.getItems();
		if( buttonListener.activity.allCourseList != null )
		{
			buttonListener.activity.offlineStore.open();
			for( int i = 0; i < buttonListener.activity.allCourseList.size(); i++ )
			{
				if( buttonListener.activity.allCourseList.get( i ).getCheckState() == 1 )
				{
					buttonListener.activity.offlineStore.deleteOfflineClass( buttonListener.activity.allCourseList.get( i ).getVid() );
				}
			}
			// `syncTask` runs on the shared executor, off the UI thread, while the list is
			// reloaded and handed to the adapter here.
			TaskExecutor.getInstance().execute( buttonListener.activity.syncTask );
			buttonListener.activity.reloadCourseList();
			buttonListener.activity.adapter.setData(buttonListener.activity.courseList);
		}
		// The edit-mode exit runs even when the adapter returned no items.
		buttonListener.activity.listLayoutParams.setMargins( 0, 0, 0, buttonListener.activity.bottomMarginPx );
		buttonListener.activity.offlineListLayout.setLayoutParams( buttonListener.activity.listLayoutParams );
		buttonListener.activity.delete = false;
		buttonListener.activity.titleText.setText( "下载管理" );
		buttonListener.activity.tipButton.setVisibility( View.VISIBLE );
		buttonListener.activity.adapter.exitEditMode();
		buttonListener.activity.adapter.notifyDataSetChanged();
		buttonListener.activity.spaceLayout.setVisibility( View.VISIBLE );
		buttonListener.activity.deleteButtonLayout.setVisibility( View.GONE );
	}
}
