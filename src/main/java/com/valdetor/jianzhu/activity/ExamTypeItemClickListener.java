/*
 * Turns a tap on an exam type row into an ExamTypeSubjectTask for that node's id and name. The
 * task runs on TaskExecutor after the loading view is shown.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import app.util.TaskExecutor;
import com.valdetor.jianzhu.model.CategoryNode;

class ExamTypeItemClickListener implements AdapterView.OnItemClickListener {

    final ExamTypeSelect examTypeSelect;

    ExamTypeItemClickListener(final ExamTypeSelect target) {
        this.examTypeSelect = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        // Taps that AppUtils.isFastClick reports as too quick are dropped, so a burst of taps
        // starts only one task.
        if (!AppUtils.isFastClick() && (position >= 0 && position <= examTypeSelect.examTypes.size())) { 
            final CategoryNode node = examTypeSelect.examTypes.get(position);
            examTypeSelect.showLoading();
            TaskExecutor.getInstance().execute(examTypeSelect.new ExamTypeSubjectTask(node.getId(), node.getName()));
        }
    }
}
