/*
 * Binds a list of CenterContentItem objects to rows of the adapter_center_content_listview layout,
 * showing each item's title, popularity, lesson count and cover image. Rows are built once and
 * reused through a holder kept in the view's tag, and setItems swaps the list and triggers a
 * redraw. Cover images go through the ImageLoader passed to setLoaders, so setLoaders must run
 * before any row with a cover URL is drawn.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.CenterContentItem;

import java.util.List;

public class CenterContentAdapter extends BaseAdapter {

	/**
	 * Caches the four child views of one row so a reused row skips the findViewById lookups.
	 */
	class CenterContentHolder {

		public ImageView coverImage;
		public TextView titleView;
		public TextView renqiView;
		public TextView lessonCountView;
	}

	private Context context;
	private List<CenterContentItem> items;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public CenterContentAdapter(Context context, List<CenterContentItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing; e.g. with 3 items,
		// position 3 returns null.
		return (position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setLoaders(DisplayImageOptions options, ImageLoader loader){
		this.imageOptions = options;
		this.imageLoader = loader;
	}

	public void setItems(List<CenterContentItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CenterContentHolder holder = null;
		if (convertView == null) {
			holder = new CenterContentHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_center_content_listview, null);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.class_pic);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.class_title);
			holder.renqiView = (TextView) convertView
					.findViewById(R.id.renqi_num);
			holder.lessonCountView = (TextView) convertView
					.findViewById(R.id.keshi_num);
			convertView.setTag(holder);
		} else {
			holder = (CenterContentHolder) convertView.getTag();
		}

		// A position beyond the current list leaves the row's views as they were, so a reused row
		// keeps its earlier text.
		if (items.size() > position) {
			holder.titleView.setText(items.get(position).getTitle());
			// A null or empty URL skips loading, leaving the ImageView with whatever it last
			// showed.
			if (items.get(position).getImageUrl() != null
					&& !items.get(position).getImageUrl().equals("")) {
				imageLoader.displayImage(items.get(position)
						.getImageUrl(), holder.coverImage,
						imageOptions);
			}
			holder.renqiView.setText(items.get(position).getPopularity());
			holder.lessonCountView.setText(items.get(position).getLessonCount());
		}

		return convertView;
	}

}
