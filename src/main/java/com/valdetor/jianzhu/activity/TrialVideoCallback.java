/*
 * DetailCallback that plays a course's trial videos once DetailFetchThread delivers the detail,
 * and shows any error text as a short toast.
 */
package com.valdetor.jianzhu.activity;

import android.widget.Toast;

import com.valdetor.jianzhu.model.CourseDetail;
import com.valdetor.jianzhu.model.TitledLink;

import app.util.AuditionLauncher;

import java.util.List;

class TrialVideoCallback implements BuyClassDetial.DetailCallback {
    final BuyClassDetial activity;

    TrialVideoCallback(BuyClassDetial activity) {
        this.activity = activity;
    }

    @Override
    public void onDetailLoaded(CourseDetail detail) {
        List<TitledLink> videos = detail.getTrialVideos();
        // A null or empty list sends uiHandler code 6, which shows the no-trial toast, and nothing
        // is launched.
        if (videos == null || videos.size() <= 0) {
            activity.uiHandler.sendEmptyMessage(6);
            return;
        }
        // playLesson is called once for each trial video, in list order, with its URL, its id as
        // text and its title.
        for (int j = 0; j < videos.size(); j++) {
            AuditionLauncher.playLesson(videos.get(j).getUrl(), activity,
                    String.valueOf(videos.get(j).getId()), videos.get(j).getTitle());
        }
    }

    @Override
    public void onDetailError(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
