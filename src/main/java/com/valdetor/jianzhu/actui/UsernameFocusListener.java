/*
 * Focus listener for the username field of WritePersonalInformationActivity that swaps its
 * background drawable. It ignores the View argument and always changes usernameEdit, so it must be
 * attached to that field.
 */
package com.valdetor.jianzhu.actui;

import android.view.View;

import com.hx.jianzhu.exam.R;

class UsernameFocusListener implements View.OnFocusChangeListener {
		final WritePersonalInformationActivity activity;
		
		UsernameFocusListener(WritePersonalInformationActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The username field shows the red background only while it has focus, and the normal
			// one otherwise.
			if (hasFocus) {
				activity.usernameEdit
						.setBackgroundResource(R.drawable.login_info_bg_red);

			} else {
				activity.usernameEdit
						.setBackgroundResource(R.drawable.login_info_bg);
			}
		}

	}
