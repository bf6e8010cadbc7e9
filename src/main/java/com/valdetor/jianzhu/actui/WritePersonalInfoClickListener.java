/*
 * Routes clicks on the personal-information screen by view id: the back view triggers
 * onBackPressed, the submit button calls submitInfo, and any other id is ignored.
 */
package com.valdetor.jianzhu.actui;

import android.view.View;

import com.hx.jianzhu.exam.R;

class WritePersonalInfoClickListener implements View.OnClickListener {
		final WritePersonalInformationActivity activity;
		
		WritePersonalInfoClickListener(WritePersonalInformationActivity activity){
			this.activity = activity;
		}
		
		public void onClick(View v) {
			  int id = v.getId();
			  switch(id){
			  case R.id.back:
				  activity.onBackPressed();
				  break;
			  case R.id.btnSubmit:
				  activity.submitInfo();
				  break;
			  default:
				  break;
			  }
		}

	}
