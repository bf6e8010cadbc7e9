/*
 * Lists course items with a title and a duration followed by a lesson-count unit, recycling rows
 * through a holder kept in the view tag. setCourses swaps the list and notifies the view so it
 * redraws.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.ClassItem;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
	private Context context;
	private List<ClassItem> courses;
	
	public CourseListAdapter(Context context, List<ClassItem> courses){
		this.context=context;
		this.courses=courses;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (courses == null) ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no null check, unlike getCount, so callers should only ask for positions below
		// getCount.
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (courses == null) {
			v = null;
		} else {
			CourseViewHolder holder;
			if (v == null || v.getTag() == null) {
				v = LayoutInflater.from(this.context).inflate(
						R.layout.classeslist_list, null);
				holder = new CourseViewHolder();
				holder.titleText = (TextView) v
						.findViewById(R.id.classeslist_list_classtitle);
				holder.durationText = (TextView) v
						.findViewById(R.id.classeslist_list_timelength);
				v.setTag(holder);
			} else {
				holder = (CourseViewHolder) v.getTag();
			}

			// With an empty list nothing is bound and the row keeps its inflated or recycled text.
			if (courses.size() > 0) {
				ClassItem course=courses.get(position);
				holder.titleText.setText(course.getTitle());
				// The unit text follows the length value, so a length of 12 shows as "12 课时".
				holder.durationText.setText(course.getLength()+" 课时");
			}
			
		}

		return v;
	}	
	
	public void setCourses(List<ClassItem> courses) {
	        this.courses=courses;
	        this.notifyDataSetChanged();
	}
	
	class CourseViewHolder {
		public TextView titleText;
		public TextView durationText;
		public TextView extraText;

	}
}
