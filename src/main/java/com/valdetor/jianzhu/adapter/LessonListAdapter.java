/*
 * Lists lessons from UserProfile records and marks one as current: getGrade serves as the lesson
 * key, getMajor picks the status icon and getAvatar supplies the title. The current key starts as
 * the first lesson's grade and changes through setCurrentLessonId, which, like setLessons,
 * notifies the list to redraw.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.UserProfile;

import java.util.List;

public class LessonListAdapter extends BaseAdapter {
	private Context context;
	private List<UserProfile> lessons;
	private String currentLessonId;

	public LessonListAdapter(List<UserProfile> lessons, Context context) {
		this.lessons = lessons;
		this.context = context;
		// With a null or empty list no current key is set, so no row is highlighted.
		if (lessons != null && lessons.size() > 0) {
			currentLessonId = lessons.get(0).getGrade();
		}
	}

	@Override
	public int getCount() {
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Only a null view is inflated; a non-null recycled view is assumed to carry a
		// LessonViewHolder tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_class_center_video_item, null);
			LessonViewHolder holder = new LessonViewHolder();
			holder.statusIcon = (ImageView) v
					.findViewById(R.id.button_left);
			holder.titleText = (TextView) v.findViewById(R.id.lessonName);

			v.setTag(holder);
		}
		LessonViewHolder holder = (LessonViewHolder) v.getTag();

		if (position < lessons.size()) {
			// "0" shows the play-list icon and "1" the lock; any other value leaves a recycled
			// row's icon unchanged.
			if (lessons.get(position).getMajor().equals("0")) {
				holder.statusIcon
						.setImageResource(R.drawable.video_play_list);
			} else if (lessons.get(position).getMajor().equals("1")) {
				holder.statusIcon.setImageResource(R.drawable.video_lock);
			}
			holder.titleText.setText(lessons.get(position).getAvatar());
			// The current row gets the highlight background, and its icon is then replaced with
			// the playing image, overriding the status icon set above.
			if (currentLessonId != null && currentLessonId.equals(lessons.get(position).getGrade())) {
				v.setBackgroundResource(R.color.top_color);
				holder.statusIcon
						.setImageResource(R.drawable.video_playimg);
			} else {
				v.setBackgroundResource(R.color.default_bg_color);
			}
		}

		return v;

	}

	public void setLessons(List<UserProfile> lessons) {
		this.lessons = lessons;
		this.notifyDataSetChanged();
	}

	public void setCurrentLessonId(String id) {
		this.currentLessonId = id;
		this.notifyDataSetChanged();
	}

	class LessonViewHolder {
		ImageView statusIcon;
		TextView titleText;

	}
}
