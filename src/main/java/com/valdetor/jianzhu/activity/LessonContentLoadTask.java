/*
 * Fetches the lesson list for the activity's classId from DataRepository. Non-empty text goes to
 * ClassLessonParser.parseLessons, and null or empty text shows a long toast. Any exception sends
 * message 31 to LessonActivity's static messageHandler.
 */
package com.valdetor.jianzhu.activity;

import android.widget.Toast;

import app.parse.ClassLessonParser;
import com.valdetor.jianzhu.net.DataRepository;

class LessonContentLoadTask implements Runnable {
    
    final LessonActivity activity;

    LessonContentLoadTask(final LessonActivity target) {
        this.activity = target;
    }

    @Override
    public void run() {
        String data = null;
        try {
            data = DataRepository.getInstance().fetchLessonList(String.valueOf(activity.classId));
            if (data != null && !data.equals("")) {
            	ClassLessonParser.parseLessons(data);
            } else {
                // The toast is shown on the UI thread, so this pool thread is free again.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "暂时无内容，请重试！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
        	// Catching Exception covers the fetch and the parse alike, so a malformed response
        	// also ends as message 31.
        	LessonActivity.messageHandler.sendEmptyMessage(31);
        }
    }
}
