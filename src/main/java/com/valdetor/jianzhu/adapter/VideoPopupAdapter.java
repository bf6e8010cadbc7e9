/*
 * Builds the rows of a lesson popup from a list of UserProfile objects, labelling each row by its
 * one-based position and giving every row the same lock icon. setVideos and setCurrentLessonId
 * each store a value and then ask the list to redraw.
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

public class VideoPopupAdapter extends BaseAdapter {
	private List<UserProfile> videos;
	private Context context;
	private String currentLessonId;
	public VideoPopupAdapter(Context context, List<UserProfile> videos) {
		this.videos = videos;
		this.context = context;
	}
	public void setVideos(List<UserProfile> videos){
		this.videos = videos;
		this.notifyDataSetChanged();
	}
	public void setCurrentLessonId(String id) {
		this.currentLessonId = id;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the popup shows no rows until setVideos supplies one.
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {

		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vide_popu_item, null);
			VideoPopupViewHolder viewHolder = new VideoPopupViewHolder();
			viewHolder.flag = (ImageView) convertView
					.findViewById(R.id.flagImage);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.lessonName);
			convertView.setTag(viewHolder);
		}

		VideoPopupViewHolder viewHolder = (VideoPopupViewHolder) convertView
				.getTag();
		// With three items, positions 0 to 2 read 第1讲, 第2讲 and 第3讲, each with the lock icon.
		if (position < videos.size()) {
			viewHolder.flag
					.setBackgroundResource(R.drawable.video_select_lock);
			viewHolder.label.setText("第" + (position + 1) + "讲");
		}
		

		return convertView;

	}

	class VideoPopupViewHolder {

		ImageView flag;

		TextView label;

	}

}
