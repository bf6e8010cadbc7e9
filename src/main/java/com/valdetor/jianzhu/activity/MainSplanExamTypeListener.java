/*
 * Tap handler that starts ExamTypeSelect for a result under request code 18.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

/**
 * "修改" in the menu opens the exam type choice; it answers with result 18, which reloads the
 * course centre.
 */
class MainSplanExamTypeListener implements View.OnClickListener {

	final MainSplanActivity activity;

	MainSplanExamTypeListener(MainSplanActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ExamTypeSelect.class);
		// The activity's onActivityResult has to match request code 18 to pick up the answer.
		activity.startActivityForResult(intent, 18);
	}

}
