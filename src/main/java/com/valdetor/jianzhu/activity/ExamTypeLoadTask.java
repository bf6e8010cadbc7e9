/*
 * Loads the exam types for "22" from DataRepository into examTypes and reports the outcome to
 * messageHandler.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import com.valdetor.jianzhu.net.DataRepository;

class ExamTypeLoadTask implements Runnable {

    final ExamTypeSelect examTypeSelect;

    ExamTypeLoadTask(final ExamTypeSelect target) {
        this.examTypeSelect = target;
    }

    @Override
    public void run() {
        examTypeSelect.examTypes = DataRepository.getInstance().loadExamTypes("22");
        // A null result sends 7, which shows the reload button. Otherwise 6 is sent with the list
        // attached as obj, although the handler reads the field.
        if (examTypeSelect.examTypes == null) {
        	examTypeSelect.messageHandler.sendEmptyMessage(7);
        } else {
            Message msg = new Message();
            msg.obj = examTypeSelect.examTypes;
            msg.what = 6;
            examTypeSelect.messageHandler.sendMessage(msg);
        }
    }
}
