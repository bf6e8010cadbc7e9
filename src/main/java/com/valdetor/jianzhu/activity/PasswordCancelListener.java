/*
 * Closes ModfyPasswordActivity at once, without sending or saving anything that was typed.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class PasswordCancelListener implements View.OnClickListener {

	final ModfyPasswordActivity activity;

	PasswordCancelListener(ModfyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
