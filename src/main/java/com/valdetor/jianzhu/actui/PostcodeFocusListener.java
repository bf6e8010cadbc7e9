/*
 * Focus listener for the postcode field of WritePersonalInformationActivity that swaps its
 * background drawable. It ignores the View argument and always changes postcodeEdit, so it must be
 * attached to that field.
 */
package com.valdetor.jianzhu.actui;

import android.view.View;

import com.hx.jianzhu.exam.R;

class PostcodeFocusListener implements View.OnFocusChangeListener {
		final WritePersonalInformationActivity activity;
		
		PostcodeFocusListener(WritePersonalInformationActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The postcode field shows the red background only while it has focus, and the normal
			// one otherwise.
			if (hasFocus) {
				activity.postcodeEdit
						.setBackgroundResource(R.drawable.login_info_bg_red);

			} else {
				activity.postcodeEdit
						.setBackgroundResource(R.drawable.login_info_bg);
			}
		}

	}
