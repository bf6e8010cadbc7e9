/*
 * Focus listener for the address field of WritePersonalInformationActivity that swaps its
 * background drawable. It ignores the View argument and always changes addressEdit, so it must be
 * attached to that field.
 */
package com.valdetor.jianzhu.actui;

import android.view.View;

import com.hx.jianzhu.exam.R;

class AddressFocusListener implements View.OnFocusChangeListener {
		final WritePersonalInformationActivity activity;
		
		AddressFocusListener(WritePersonalInformationActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The address field shows the red background only while it has focus, and the normal
			// one otherwise.
			if (hasFocus) {
				activity.addressEdit
						.setBackgroundResource(R.drawable.login_info_bg_red);

			} else {
				activity.addressEdit
						.setBackgroundResource(R.drawable.login_info_bg);
			}
		}

	}
