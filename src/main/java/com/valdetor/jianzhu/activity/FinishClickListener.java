/*
 * Closes `DownLoadVideoActivity` on click, with no result set and no fast-click guard.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final DownLoadVideoActivity activity;
	
	FinishClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view )
	{
		activity.finish();
	}
}
