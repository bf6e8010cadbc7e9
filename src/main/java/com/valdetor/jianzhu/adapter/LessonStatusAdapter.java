/*
 * Lists the lessons held in the shared static AppDataManager.downloadItems, one row per lesson.
 * Each row is labelled by its one-based position and marked with an icon chosen from the lesson's
 * progress value. The adapter keeps no list of its own, so that static list must be set before the
 * ListView asks for a count. Code that changes the list calls refresh so the rows are rebuilt.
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
import com.valdetor.jianzhu.basic.AppDataManager;

public class LessonStatusAdapter extends BaseAdapter {
	LayoutInflater inflater;
	public LessonStatusAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return AppDataManager.downloadItems.size();
	}

	@Override
	public Object getItem(int position) {

		return AppDataManager.downloadItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each row view is inflated once and then recycled, and the holder kept in its tag saves a
		// findViewById lookup on every later bind.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.vide_popu_item, null);
			LessonStatusViewHolder viewHolder = new LessonStatusViewHolder();
			viewHolder.flag = (ImageView) convertView
					.findViewById(R.id.flagImage);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.lessonName);
			convertView.setTag(viewHolder);
		}

		LessonStatusViewHolder viewHolder = (LessonStatusViewHolder) convertView
				.getTag();
		// The first row reads 第1讲.
		viewHolder.label.setText("第" + (position + 1) + "讲");
		// Progress 0, 1 and 2 each pick their own icon, while 3 reuses the icon shown for 2.
		int status = AppDataManager.downloadItems.get(position).getProgress();
		if(status == 0) {
			viewHolder.flag.setBackgroundResource(R.drawable.video_select_no);
		}else if(status == 1){
			viewHolder.flag.setBackgroundResource(R.drawable.video_select);
		}else if(status == 2){
			viewHolder.flag.setBackgroundResource(R.drawable.video_select_down);
		}else if(status == 3){
			viewHolder.flag.setBackgroundResource(R.drawable.video_select_down);
		}
		return convertView;

	}
	public void refresh(){
		this.notifyDataSetChanged();
	}
	class LessonStatusViewHolder {
		ImageView flag;
		TextView label;
	}

}
