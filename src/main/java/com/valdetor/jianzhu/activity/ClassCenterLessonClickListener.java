/*
 * Handles taps on the course-centre player's lesson list; depending on login, the network and the
 * lesson's getMajor() flag, it shows a dialog, starts playback or asks the user to buy.
 * AuditionLauncher parses a playable lesson's nickname into a URL and a title, which become the
 * activity's videoPath and videoId and are passed to play(). The listener reads and writes the
 * activity's fields in place (lessons, videoPath, videoId, classAdapter), so it shares that state
 * with the player.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.hx.jianzhu.exam.R;

import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.AuditionLauncher;
import com.valdetor.jianzhu.model.LessonDetail;
import com.valdetor.jianzhu.model.UserProfile;

class ClassCenterLessonClickListener implements AdapterView.OnItemClickListener {
	final ClassCenterVideoPlayActivity activity;

	ClassCenterLessonClickListener(ClassCenterVideoPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Order of checks: login first, then the Wi-Fi-only setting (refused only off Wi-Fi), and
		// only then the lesson itself.
		if (!AppUtils2.isLoggedIn(this.activity)){
            this.activity.showLoginDialog();
        }else if (PrefsStore.getInstance().getWifiState(this.activity) && !AppUtils2.isWifiEnabled(this.activity))
			this.activity.showWifiDialog();
		else {
			// A position outside the list is ignored without any message.
			if (this.activity.lessons.size() > position)
				if (((UserProfile)this.activity.lessons.get(position))
						.getMajor().equals("0")) {
					//获取nickname  nickName列表数据获取播放url
					LessonDetail detail = AuditionLauncher
							.parseParams(((UserProfile)this.activity.lessons
									.get(position)).getNickname());
					// Both fields are overwritten before the URL is checked, so a URL that is
					// refused still replaces the previous videoPath and videoId.
					this.activity.videoPath = detail.getUrl();
					this.activity.videoId = detail.getTitle();
					// A null, empty or "CCEROR" URL skips playback. The list selection below is
					// still updated.
					if ((this.activity.videoPath != null)
							&& (!this.activity.videoPath
									.equals(""))
							&& (!this.activity.videoPath
									.equals("CCEROR"))) {
						// The cover is hidden and the buffering indicator shown until playback
						// starts.
						this.activity.shupingimage
								.setVisibility(View.GONE);
						this.activity.player_bufferProgressBar
								.setVisibility(View.VISIBLE);
						this.activity.play(
								this.activity.videoPath,
								this.activity.videoId, false);
						this.activity
								.setVideoParms(
										this.activity.width,
										this.activity.hight);

						// The play button switches to the pause icon because playback has just
						// been started.
						this.activity.player_btnPlay
								.setImageResource(R.drawable.btn_pause);
					}
					// The highlighted row comes from getGrade(), not from the clicked list
					// position.
					String selectedPosition = ((UserProfile)this.activity.lessons
							.get(position)).getGrade();
					this.activity.classAdapter
							.setCurrentLessonId(selectedPosition);
				} else {
					this.activity.showBuyDialog();
				}
		}
	}
}
