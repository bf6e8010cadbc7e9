/*
 * Loads subjects for the activity's kindId and typeId into subjects. It then tells messageHandler
 * 6 when a list came back and 7 when the result was null.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.net.DataRepository;

class SubjectLoadTask implements Runnable {
    
    final ExamSubjectSelectActivity activity;

    SubjectLoadTask(final ExamSubjectSelectActivity target) {
        this.activity = target;
    }

    @Override
    public void run() {
        // The field is set before the message is sent because the handler reads the field, not a
        // message payload.
        activity.subjects = DataRepository.getInstance().loadSubjects(activity.kindId, activity.typeId);
        if (activity.subjects != null) {
        	activity.messageHandler.sendEmptyMessage(6);
        } else {
        	activity.messageHandler.sendEmptyMessage(7);
        }
    }
}
