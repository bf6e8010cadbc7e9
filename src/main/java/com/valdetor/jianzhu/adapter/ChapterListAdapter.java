/*
 * Fills search_class_item rows with courses drawn from the data list of a SubjectCourses, showing
 * title, lesson count, a price and a cover image. setCategories only stores the list and calls no
 * notifyDataSetChanged, so the caller refreshes the list view. The ImageLoader and options come
 * from setLoaders, which must run before a row with an image URL is drawn. Reused rows take their
 * views from the holder kept in the view tag.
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
import com.valdetor.jianzhu.model.SubjectCourses;

import java.util.ArrayList;

/**
 * Shows the data of the first SubjectCourses only. Any later entries in categories are never read.
 */
public class ChapterListAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private Context context;
	private ArrayList<SubjectCourses> categories;
	int count ;
	/**
	 * Holds the child views looked up once per inflated row; getView fills title, auPrice,
	 * lessonCount and image from it.
	 */
	private class ChapterListHolder {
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
	public ChapterListAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setLoaders(DisplayImageOptions options, ImageLoader loader){
		imageOptions = options;
		imageLoader = loader;
	}
	public ArrayList<SubjectCourses> getCategories(){
		return this.categories;
	}
	
	public void setCategories(ArrayList<SubjectCourses> categories){
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// The row count is the size of the first element's data list; with a null categories list
		// it is 0.
		return categories != null ? categories.get(0).getData().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the course at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no categories, returns null instead of a view.
		if (categories == null)
			return convertView = null;
		
		ChapterListHolder holder = null;
		// A reused view without a holder tag is treated like a missing one and inflated afresh.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_class_item, null);
			holder = new ChapterListHolder();
			holder.title = (TextView) convertView.findViewById(R.id.class_title);
			holder.auPrice = (TextView) convertView.findViewById(R.id.item_au_price);
			holder.priceLabel = (TextView) convertView.findViewById(R.id.item_price);
			holder.lessonCount = (TextView) convertView.findViewById(R.id.num);
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.outlineImage = (ImageView) convertView.findViewById(R.id.outless);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		} else {
			holder = (ChapterListHolder) convertView.getTag();
		}


		holder.title.setText(categories.get(0).getData().get(position).getTitle());
		// Appends the unit text to the count, e.g. 12 becomes "12课时".
		holder.lessonCount.setText(categories.get(0).getData().get(position).getLessonCount() + "课时");
		int price = categories.get(0).getData().get(position).getPrice();
		categories.get(0).getData().get(position).getAuPrice();
		// The integer price is prefixed with the yuan sign, e.g. 199 shows as "￥199"; priceLabel
		// is left as inflated.
		holder.auPrice.setText("￥"+price);
		// Only a null URL skips loading; an empty string is still passed to the loader.
		if (categories.get(0).getData().get(position).getImageUrl() != null) {
			imageLoader.displayImage(
					categories.get(0).getData().get(position).getImageUrl(),
					holder.image, imageOptions);
		}
		return convertView;
	}

}
