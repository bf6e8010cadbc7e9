/*
 * Focus listener for the phone field of WritePersonalInformationActivity that swaps its background
 * drawable. The View argument is ignored and phoneEdit is always changed, so it belongs on that
 * field only.
 */
package com.valdetor.jianzhu.actui;

import android.view.View;

import com.hx.jianzhu.exam.R;

class PhoneFocusListener implements View.OnFocusChangeListener {
		final WritePersonalInformationActivity activity;
		
		PhoneFocusListener(WritePersonalInformationActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The phone field shows the red background only while it has focus, and the normal one
			// otherwise.
			if (hasFocus) {
				activity.phoneEdit
						.setBackgroundResource(R.drawable.login_info_bg_red);

			} else {
				activity.phoneEdit
						.setBackgroundResource(R.drawable.login_info_bg);
			}
		}

	}
