/*
 * Fills search_class_item rows from the items of the first ClassGroup in sections, showing title,
 * lesson count, price and cover image; later groups in the list are not read. setSections only
 * stores the list, so callers trigger the refresh themselves. setLoaders must run before any row
 * with an image URL is drawn, since getView hands that URL to the stored ImageLoader. Inflated
 * rows keep a holder in their tag for reuse.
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
import com.valdetor.jianzhu.model.ClassGroup;

import java.util.ArrayList;

public class SearchChapterAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private Context context;
	private ArrayList<ClassGroup> sections;
	int count ;
	/**
	 * Caches a row's child views; getView fills title, auPrice, lessonCount and image.
	 */
	private class SearchChapterHolder {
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
	public SearchChapterAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setLoaders(DisplayImageOptions options, ImageLoader loader){
		imageOptions = options;
		imageLoader = loader;
	}
	public ArrayList<ClassGroup> getSections(){
		return this.sections;
	}
	
	public void setSections(ArrayList<ClassGroup> sections){
		this.sections = sections;
	}

	@Override
	public int getCount() {
		// The row count equals the number of items in the first group, or 0 when sections is null.
		return sections != null ? sections.get(0).getItems().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position as an Integer rather than a ClassGroup item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No sections means a null view is returned.
		if (sections == null)
			return convertView = null;
		
		SearchChapterHolder holder = null;
		// A reused view without a holder tag is inflated as if new.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_class_item, null);
			holder = new SearchChapterHolder();
			holder.title = (TextView) convertView.findViewById(R.id.class_title);
			holder.auPrice = (TextView) convertView.findViewById(R.id.item_au_price);
			holder.priceLabel = (TextView) convertView.findViewById(R.id.item_price);
			holder.lessonCount = (TextView) convertView.findViewById(R.id.num);
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.outlineImage = (ImageView) convertView.findViewById(R.id.outless);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		} else {
			holder = (SearchChapterHolder) convertView.getTag();
		}


		holder.title.setText(sections.get(0).getItems().get(position).getTitle());
		// A count of 8 becomes "8课时".
		holder.lessonCount.setText(sections.get(0).getItems().get(position).getLessonCount() + "课时");
		int price = sections.get(0).getItems().get(position).getPrice();
		sections.get(0).getItems().get(position).getAuPrice();
		// Shows the integer price after the yuan sign, e.g. 45 gives "￥45".
		holder.auPrice.setText("￥"+price);
		// Only a null URL is skipped; any other string, empty included, goes to the loader.
		if (sections.get(0).getItems().get(position).getImageUrl() != null) {
			imageLoader.displayImage(
					sections.get(0).getItems().get(position).getImageUrl(),
					holder.image, imageOptions);
		}
		return convertView;
	}

}
