/*
 * Binds each ShopCourse to a search_class_item row, showing its title, lesson count, price and
 * cover. Views are found once per inflated row and reached again through the holder in the view
 * tag. The stored ImageLoader and options come from setLoaders and are used for every course with
 * a non-null image URL, so setLoaders must be called before the list is shown.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.ShopCourse;

import java.util.ArrayList;

/**
 * Lists ShopCourse rows in the search_class_item layout. setItems does not call
 * notifyDataSetChanged, so callers must refresh the list themselves after replacing it.
 */
public class SearchClassAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private Context context;
	private ArrayList<ShopCourse> items;
	/**
	 * Holds a row's child views; title, auPrice, lessonCount and image are filled in getView.
	 */
	private class SearchClassHolder {
        public TextView title;
        public TextView subtitle;
        public TextView auPrice;
        public TextView priceLabel;
        public TextView lessonCount;
        public ImageView image;
        public ImageButton actionButton;
        public ImageView outlineImage;
        public RelativeLayout background;
	}
	public SearchClassAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setLoaders(DisplayImageOptions options, ImageLoader loader){
		imageOptions = options;
		imageLoader = loader;
	}
	public ArrayList<ShopCourse> getItems(){
		return this.items;
	}
	
	public void setItems(ArrayList<ShopCourse> items){
		this.items = items;
	}

	@Override
	public int getCount() {
		// There are 0 rows when no list has been set.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, boxed, not the ShopCourse.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int position;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null as the view when there is no list.
		if (items == null)
			return convertView = null;
		
		SearchClassHolder holder = null;
		// Missing or untagged views are inflated afresh.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_class_item, null);
			holder = new SearchClassHolder();
			holder.title = (TextView) convertView.findViewById(R.id.class_title);
			holder.auPrice = (TextView) convertView.findViewById(R.id.item_au_price);
			holder.priceLabel = (TextView) convertView.findViewById(R.id.item_price);
			holder.lessonCount = (TextView) convertView.findViewById(R.id.num);
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.outlineImage = (ImageView) convertView.findViewById(R.id.outless);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		} else {
			holder = (SearchClassHolder) convertView.getTag();
		}


		holder.title.setText(items.get(position).getTitle());
		// A lesson count of 30 shows as "30课时".
		holder.lessonCount.setText(items.get(position).getLessonCount() + "课时");
		int price = items.get(position).getPrice();
		items.get(position).getAuPrice();
		// The price is an int shown after the yuan sign, e.g. 99 becomes "￥99".
		holder.auPrice.setText("￥"+price);
		// Empty URLs still reach the loader; only null is skipped.
		if (items.get(position).getImageUrl() != null) {
			imageLoader.displayImage(
					items.get(position).getImageUrl(),
					holder.image, imageOptions);
		}
		return convertView;
	}

}
