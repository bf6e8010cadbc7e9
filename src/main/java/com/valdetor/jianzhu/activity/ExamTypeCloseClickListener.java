/*
 * Calls finish on the ExamTypeSelect it was built with whenever its view is clicked, closing that
 * screen.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class ExamTypeCloseClickListener implements View.OnClickListener {
    
    final ExamTypeSelect examTypeSelect;

    ExamTypeCloseClickListener(final ExamTypeSelect target) {
        this.examTypeSelect = target;
    }

    @Override
    public void onClick(final View v) { 
        examTypeSelect.finish();
    }
}
