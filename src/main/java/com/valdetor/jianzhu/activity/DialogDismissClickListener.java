/*
 * Dismisses the activity's `morePopup` on click, ignoring taps that `AppUtils.isFastClick` reports
 * as too close together.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

class DialogDismissClickListener implements View.OnClickListener
{
	final DownLoadVideoActivity activity;
	
	DialogDismissClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view )
	{
		if( !AppUtils.isFastClick() )
		{
			activity.morePopup.dismiss();
		}
	}
}
