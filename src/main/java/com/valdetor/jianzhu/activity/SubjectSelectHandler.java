/*
 * Switches the subject screen between its list and a reload button. Message 6 hides and disables
 * the button, shows the list and binds subjects to subjectAdapter. Messages 7 and 8 hide the list
 * and show an enabled reload button.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SubjectSelectHandler extends Handler {

    final ExamSubjectSelectActivity activity;

    SubjectSelectHandler(final ExamSubjectSelectActivity target) {
        this.activity = target;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 6:
                activity.reloadButton.setEnabled(false);
                activity.reloadButton.setVisibility(View.INVISIBLE);

                activity.subjectListView.setVisibility(View.VISIBLE);
                // The adapter is attached first, then given the list, and notifyDataSetChanged
                // makes the list redraw with it.
                activity.subjectListView.setAdapter(activity.subjectAdapter);
                activity.subjectAdapter.setSubjects(activity.subjects);
                activity.subjectAdapter.notifyDataSetChanged();
                break;
            case 7:
                activity.subjectListView.setVisibility(View.INVISIBLE);

                activity.reloadButton.setVisibility(View.VISIBLE);
                activity.reloadButton.setEnabled(true);
                break;
            // This case does the same as 7. SubjectLoadTask only ever sends 6 or 7.
            case 8:
                activity.subjectListView.setVisibility(View.INVISIBLE);

                activity.reloadButton.setVisibility(View.VISIBLE);
                activity.reloadButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
