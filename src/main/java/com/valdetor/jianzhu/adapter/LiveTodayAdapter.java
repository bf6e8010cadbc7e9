/*
 * Shows an image list built from TextBundle items in live_today_item rows, loading each picture
 * through the ImageLoader set with setLoaders. setItems replaces the list and redraws, and rows
 * are reused through a one-field holder kept in the view tag.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.TextBundle;

import java.util.List;

/**
 * Shows one image per TextBundle, taking the URL from getPath.
 */
public class LiveTodayAdapter extends BaseAdapter {
	private List<TextBundle> items;
	private Context context;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	public LiveTodayAdapter(List<TextBundle> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the TextBundle at the position.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		LiveTodayHolder liveHolder = null;
		// Only a null convertView triggers inflation; a reused view must carry a LiveTodayHolder
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_today_item, null);
			liveHolder = new LiveTodayHolder();
			liveHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
			
			convertView.setTag(liveHolder);
		} else {
			liveHolder = (LiveTodayHolder) convertView.getTag();
		}
		// A null or empty path skips loading, so the reused ImageView keeps its last picture.
		if(items.get(position).getPath() !=null&& !items.get(position).getPath().equals("")){
			imageLoader.displayImage(items.get(position).getPath(), liveHolder.image, imageOptions);
		}
		
		return convertView;
	}

	class LiveTodayHolder {
		ImageView image;

		
	}
	/**
	 * Takes the loader first and the options second, the reverse of the other adapters'
	 * setLoaders.
	 */
	public void setLoaders(ImageLoader loader, DisplayImageOptions options){
		this.imageLoader = loader;
		this.imageOptions = options;
	}
	public void setItems(List<TextBundle> items) {
		this.items = items;
		notifyDataSetChanged();
	}

}
