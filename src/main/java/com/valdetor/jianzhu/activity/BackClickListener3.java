package com.valdetor.jianzhu.activity;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {

    final RegisterActivity activity;

    BackClickListener3(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
