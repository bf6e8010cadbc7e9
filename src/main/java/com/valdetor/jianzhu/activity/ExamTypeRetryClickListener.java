/*
 * On every click, submits the screen's existing loadExamTypesTask to the TaskExecutor singleton
 * again, without checking the network first.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.TaskExecutor;

class ExamTypeRetryClickListener implements View.OnClickListener {
    
    final ExamTypeSelect examTypeSelect;

    ExamTypeRetryClickListener(final ExamTypeSelect target) {
        this.examTypeSelect = target;
    }

    @Override
    public void onClick(final View v) { 
        TaskExecutor.getInstance().execute(examTypeSelect.loadExamTypesTask);
    }
}
