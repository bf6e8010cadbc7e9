/*
 * Closes the teacher info activity on click, ignoring the click when AppUtils.isFastClick()
 * returns true.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;

class TeacherInfoBackClickListener implements View.OnClickListener {

    final TeacherInfoActivity activity;

    TeacherInfoBackClickListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (AppUtils.isFastClick()) {
            return;
        }
        activity.finish();
    }
}
