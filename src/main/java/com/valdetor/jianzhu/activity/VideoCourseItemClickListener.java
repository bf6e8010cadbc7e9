/*
 * Plays the lesson tapped in the video screen's lesson list. The row's params string is parsed
 * into a LessonDetail. Playback starts only when parsing succeeds and the application resolves a
 * key for the lesson's file name.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.LessonDetail;

import app.util.AuditionLauncher;

class VideoCourseItemClickListener implements AdapterView.OnItemClickListener {

    final VideoPlayActivity activity;

    VideoCourseItemClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //获取播放路径和文件名
        LessonDetail lessonDetail = AuditionLauncher.parseParams(activity.lessonList.get(position).getParams());
        if (lessonDetail != null) {
            if (ArchitectureApplication.getInstance().resolveKey(lessonDetail.getFileName()) != null) {
                // The URL and title are stored on the activity before playback, so later reads of
                // activity.url and activity.title see this lesson.
                activity.url = lessonDetail.getUrl();
                activity.title = lessonDetail.getFileName();
                activity.playLesson(activity.url, activity.title, false);
                //开始播放
                activity.togglePlayPause();
            }
        }
    }
}
