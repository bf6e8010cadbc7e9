/*
 * Finishes the LessonActivity it wraps on any click, closing that lesson screen.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class LessonCloseClickListener implements View.OnClickListener {

    final LessonActivity activity;

    LessonCloseClickListener(final LessonActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) { 
        activity.finish();
    }
}
