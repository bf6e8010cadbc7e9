/*
 * Finishes the ExamSubjectSelectActivity it wraps on any click, closing the subject screen.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class SubjectCloseClickListener implements View.OnClickListener {

    final ExamSubjectSelectActivity activity;

    SubjectCloseClickListener(final ExamSubjectSelectActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) { 
        activity.finish();
    }
}
