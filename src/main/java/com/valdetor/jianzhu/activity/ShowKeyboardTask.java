/*
 * Timer task that toggles the soft keyboard for the register screen: toggleSoftInput shows it when
 * hidden and hides it when shown, with HIDE_NOT_ALWAYS as the hide flag.
 */
package com.valdetor.jianzhu.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final RegisterActivity activity;

	ShowKeyboardTask(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
