/*
 * Finishes LocalVideosActivity when either the category button or the small logo image is clicked;
 * clicks from any other view id do nothing.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import com.hx.jianzhu.exam.R;

class LocalVideosClickListener implements View.OnClickListener {

	final LocalVideosActivity activity;
	
	LocalVideosClickListener(LocalVideosActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
            case R.id.local_category_btn:
            	activity.finish();
                break;
            case R.id.local_smail_logo_img:
            	activity.finish();
                break;
    	}
	}
	
}
