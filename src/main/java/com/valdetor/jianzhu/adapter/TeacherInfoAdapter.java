/*
 * Shows teachers from TextInfo items in main_teacher_info_item rows: the content field goes to the
 * name view, the title to the title view, and the subtitle is used as the photo URL. setItems
 * replaces the list and redraws, and setLoaders supplies the ImageLoader used for photos. Rows are
 * inflated once and reused through a holder kept in the view tag.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.TextInfo;

import java.util.List;

public class TeacherInfoAdapter extends BaseAdapter {

	/**
	 * Caches the name, title and photo views of one row.
	 */
	class TeacherHolder {

		public TextView nameView;
		public TextView titleView;
		public ImageView photo;
	}

	private Context context;
	private List<TextInfo> items;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public TeacherInfoAdapter(List<TextInfo> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setLoaders(DisplayImageOptions options, ImageLoader loader){
		this.imageOptions = options;
		this.imageLoader = loader;
	}
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		// Only a null convertView is inflated; a reused view is expected to carry a TeacherHolder
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_teacher_info_item, null);
			TeacherHolder teacherHolder = new TeacherHolder();
			teacherHolder.nameView = (TextView) convertView.findViewById(R.id.teacher_name);
			teacherHolder.titleView = (TextView) convertView.findViewById(R.id.teacher_Title);
			teacherHolder.photo = (ImageView)convertView.findViewById(R.id.item_image);
			convertView.setTag(teacherHolder);
		} 
		// Read after the branch so new and reused rows share the binding code below.
		TeacherHolder tHolder = (TeacherHolder) convertView.getTag();
		tHolder.nameView.setText(items.get(position).getContent());
		tHolder.titleView.setText(items.get(position).getTitle());
		
		Log.e("urlc","url"+items.get(position).getSubtitle());
		Log.e("urlc","ss"+items.get(position).getFooter());
		// A null subtitle skips loading, so the photo keeps whatever image it showed before.
		if(items.get(position).getSubtitle()!=null){
			imageLoader.displayImage(items.get(position).getSubtitle(), tHolder.photo, imageOptions);
		}
	
		return convertView;
	}
	
	
	public void setItems(List<TextInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
