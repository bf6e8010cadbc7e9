/*
 * Saves the tapped subject's name and id through PrefsStore, then opens MainSplanActivity and
 * finishes the subject screen.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.storage.PrefsStore;
import com.valdetor.jianzhu.model.Subject;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    
    final ExamSubjectSelectActivity activity;

    SubjectItemClickListener(final ExamSubjectSelectActivity target) {
        this.activity = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        // position indexes subjects directly, so the field must hold the list the adapter shows. A
        // null entry makes the tap do nothing.
        Subject currentSubject = activity.subjects.get(position);
        if(currentSubject!=null){
            Log.e("contentdd", String.valueOf(currentSubject.getId()));
            // The numeric id is stored as a string made by String.valueOf.
            PrefsStore.getInstance().saveExamSubject(activity, currentSubject.getName(), String.valueOf(currentSubject.getId()));
        	Intent intent = new Intent(); 
            intent.setClass(activity, MainSplanActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
