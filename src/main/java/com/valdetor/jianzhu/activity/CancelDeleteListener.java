/*
 * Negative button of the delete confirmation dialog; its onClick is empty, so pressing it only
 * closes the dialog and deletes nothing.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DownloadMenuClickListener clickListener;

	CancelDeleteListener(DownloadMenuClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
