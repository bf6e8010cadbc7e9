/*
 * Back button of RegisterActivity. Finishing the activity returns to the screen below it in the
 * back stack.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.finish();
	}

}
