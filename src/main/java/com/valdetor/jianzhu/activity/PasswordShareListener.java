package com.valdetor.jianzhu.activity;

import android.view.View;

/** Compiles ModfyPasswordActivity; the change-password issue gives it its work. */
class PasswordShareListener implements View.OnClickListener {

	PasswordShareListener(ModfyPasswordActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
