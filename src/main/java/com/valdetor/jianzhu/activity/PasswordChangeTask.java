package com.valdetor.jianzhu.activity;

/** Compiles ModfyPasswordActivity; the change-password issue gives it its work. */
class PasswordChangeTask implements Runnable {

	PasswordChangeTask(ModfyPasswordActivity activity) {
	}

	@Override
	public void run() {
	}
}
