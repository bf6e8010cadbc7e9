/*
 * Dialog button handler that keeps the ButtonClickListener it was built with and does nothing in
 * onClick.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;

/**
 * Cancel only closes the dialog. Delete mode and the checked items stay as they are.
 */
class OfflineCourseCancelDeleteListener implements DialogInterface.OnClickListener
{
	/**
	 * Stored by the constructor but never read by this class.
	 */
	final ButtonClickListener buttonListener;
	
	OfflineCourseCancelDeleteListener( ButtonClickListener buttonListener )
	{
		this.buttonListener = buttonListener;
	}
	
	@Override
	public void onClick( DialogInterface arg0, int arg1 )
	{
	}
}
