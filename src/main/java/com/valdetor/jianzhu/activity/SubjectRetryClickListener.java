/*
 * Submits the activity's loadSubjectsTask to TaskExecutor again when clicked.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils2;
import app.util.TaskExecutor;

class SubjectRetryClickListener implements View.OnClickListener {
    
    final ExamSubjectSelectActivity activity;

    SubjectRetryClickListener(final ExamSubjectSelectActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        // With no network the click is ignored, and the reload button stays as it was.
        if (!AppUtils2.isNetworkAvailable(activity)) {
        	return;
        }  
	     TaskExecutor.getInstance().execute(activity.loadSubjectsTask);
    }
}
