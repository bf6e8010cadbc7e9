/*
 * Click listener that passes every tap to DownLoadVideoActivity.showMorePopup with no checks.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

/**
 * Each tap opens the activity's options popup.
 */
class DownloadVideoPopupClickListener implements View.OnClickListener
{
	final DownLoadVideoActivity activity;
	
	DownloadVideoPopupClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		activity.showMorePopup();
	}
}
