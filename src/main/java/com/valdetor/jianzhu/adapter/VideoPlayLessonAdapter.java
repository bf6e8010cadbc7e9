/*
 * List adapter for the lessons shown beside playback. It inflates video_play_view rows, caches
 * their child views in a LessonViewHolder stored as the row tag, and styles each row from the
 * lesson's status and from selectedId. setSelectedId moves the highlight and triggers a redraw.
 * The constructor keeps the caller's list reference rather than a copy, so outside changes appear
 * after the next notify.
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
import com.valdetor.jianzhu.model.Lesson;

import java.util.List;

/**
 * 播放
 */
public class VideoPlayLessonAdapter extends BaseAdapter {
	/**
	 * Adapter for the playback lesson list. The row whose id equals selectedId is drawn as the
	 * current lesson.
	 */
	private List<Lesson> lessons;
	/**
	 * Used to inflate rows and to look up colours.
	 */
	private Context context;
	private String selectedId;
	public VideoPlayLessonAdapter(Context context, List<Lesson> lessons) {
		this.context = context;
		this.lessons = lessons;
		// The first lesson starts out selected; a null or empty list starts with none.
		if(lessons != null && lessons.size() > 0){
			selectedId = this.lessons.get(0).getId();
		}else{
			// "-1" means no selection, and getView then skips the highlight step.
			selectedId = "-1";
		}
		
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks for positions in that case.
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public Object getItem(int position) {

		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions rather than lessons.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_play_view, null);
			LessonViewHolder viewHolder = new LessonViewHolder();
			viewHolder.rightText = (TextView) convertView.findViewById(R.id.right_tex);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.lessonName);
		    viewHolder.icon = (ImageView) convertView.findViewById(R.id.button_left);
		    // badge and rightText are both bound to right_tex, so they refer to the same view.
		    viewHolder.badge = (TextView) convertView.findViewById(R.id.right_tex);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}
		LessonViewHolder viewHolder = (LessonViewHolder) convertView.getTag();
		// If the position is past the end of the list, the row is returned without being bound.
		if(lessons.size() > position){
			viewHolder.title.setText(lessons.get(position).getName());
			// Lessons with status 1 show the badge. INVISIBLE hides it but keeps its space in the
			// layout.
			if(this.lessons.get(position).getStatus() == 1){
				viewHolder.badge.setVisibility(View.VISIBLE);
				// This colour is set before the selection step, so the selected row's white badge
				// text below overrides it. Reversing the two steps would leave the selected badge
				// in top_color.
				viewHolder.badge.setTextColor(context.getResources().getColor(R.color.top_color));
			}else{
				viewHolder.badge.setVisibility(View.INVISIBLE);
			}
			// The selected row gets the top colour, the play image and white badge text. Every
			// other row gets the default background and list icon.
			if(!this.selectedId.equals("-1")){
				// Ids are compared as strings. With selectedId "7", only the lesson whose getId is
				// "7" gets the highlight.
				if(this.selectedId.equals(this.lessons.get(position).getId())){
					convertView.setBackgroundResource(R.color.top_color);
					viewHolder.icon.setImageResource(R.drawable.video_playimg);
					viewHolder.badge.setTextColor(context.getResources().getColor(R.color.white));
				}else{
					convertView.setBackgroundResource(R.color.default_bg_color);
					viewHolder.icon.setImageResource(R.drawable.video_play_list);
					viewHolder.badge.setTextColor(context.getResources().getColor(R.color.top_color));
				}
			}
		}
		return convertView;

	}

	/**
	 * The new id is compared with equals, so it must not be null.
	 */
	public void setSelectedId(String selectedId){
		this.selectedId = selectedId;
		// The redraw makes getView run again for visible rows, so the old highlighted row returns
		// to the default look and the new one lights up.
		this.notifyDataSetChanged();
	}
	/**
	 * Per-row cache of child views, kept in the row's tag.
	 */
	class LessonViewHolder {
		TextView title;
		ImageView icon;
		TextView rightText;
		TextView badge;
	}
}
