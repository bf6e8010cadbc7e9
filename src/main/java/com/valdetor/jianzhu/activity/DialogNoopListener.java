/*
 * Dialog button listener with an empty onClick, so the button simply closes the dialog and does
 * nothing else.
 */
package com.valdetor.jianzhu.activity;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {
	final ClassCenterVideoPlayActivity.MessageHandler holder;

	DialogNoopListener(ClassCenterVideoPlayActivity.MessageHandler handler) {
		this.holder = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
