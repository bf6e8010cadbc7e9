package com.valdetor.jianzhu.activity;

import android.os.Looper;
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
        // Runs on a worker thread, not the UI thread.
        String data = null;
        try {
            data = DataRepository.getInstance().fetchString(String.valueOf(activity.classId));
            if (data != null && !data.equals("")) {
            	ClassLessonParser.parseLessons(data);
            } else {
                // Toast needs a Looper on this thread. loop() then keeps this thread running its
                // message queue instead of returning.
                Looper.prepare();
                Toast.makeText(activity, "暂时无内容，请重试！", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        } catch (Exception e) {
        	// Any exception, including one from parsing, sends 31 to the static messageHandler.
        	LessonActivity.messageHandler.sendEmptyMessage(31);
        }
    }
}
