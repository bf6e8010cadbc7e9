package com.valdetor.jianzhu.activity;

import android.view.View;

/** Compiles ModfyPasswordActivity; the change-password issue gives it its work. */
class PasswordCancelListener implements View.OnClickListener {

	PasswordCancelListener(ModfyPasswordActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
