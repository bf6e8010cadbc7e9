/*
 * Feeds a list of HotCourse records into list rows. Each row shows the course name, course time,
 * true price, click count and an image fetched through the Universal Image Loader. A caller hands
 * over the list with setItems, and the loader with its display options through setLoaders. getView
 * then inflates or reuses a row, caches its views in a ViewHolder kept as the row's tag, and fills
 * them from the course at that position.
 */
package adapter;

import android.content.Context;
import android.util.Log;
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
import com.valdetor.jianzhu.model.HotCourse;

import java.util.ArrayList;

public class SearchClassAdapter extends BaseAdapter {
	int index = 0;
	private Context context;
	private ArrayList<HotCourse> items;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public SearchClassAdapter(Context context) {
		this.context = context;
	}

	public void setLoaders(DisplayImageOptions options, ImageLoader imageLoader) {
		this.options = options;
		this.imageLoader = imageLoader;
	}

	public ArrayList<HotCourse> getItems() {
		return items;
	}

	/**
	 * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
	 * refresh the list view itself after replacing the items.
	 */
	public void setItems(ArrayList<HotCourse> newItems) {
		items = newItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before setItems is
		// called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (items == null) {
			return null;
		} else {
			// A recycled view without a tag has no holder to reuse, so it is handled like a
			// missing view and a fresh row is inflated.
			if (convertView == null
					|| (convertView != null && convertView.getTag() == null)) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.adapter_search_class_item_tab, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.class_title);
				holder.price = (TextView) convertView.findViewById(R.id.item_price);
				holder.lessonCount = (TextView) convertView.findViewById(R.id.keshi);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_image);
				holder.background = (RelativeLayout) convertView
						.findViewById(R.id.item_bg);
				holder.buyerCount = (TextView) convertView.findViewById(R.id.yougourenshu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(items.get(position).getCourseName());
			holder.lessonCount.setText(items.get(position).getCourseTime()+"");
			int price = items.get(position).getCourseTruePrice();
			// Appending "" makes the int a String, so setText shows the number instead of treating
			// it as a string resource id.
			holder.price.setText(price + "");
			holder.buyerCount.setText(items.get(position).getCourseClick()+"");
			String url = items.get(position).getCourseImage();
			Log.e("kcimg", "kcimg = " + url);
			// Rows whose course has no image URL skip the loader. For every other row setLoaders
			// must have been called first, since imageLoader is used directly.
			if (items.get(position).getCourseImage() != null) {
				imageLoader.displayImage(items.get(position).getCourseImage(),
						holder.image, options);
			}

		}
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView timeText;
		public TextView price;
		public TextView buyerCount;
		public TextView downloadTime;
		public TextView lessonCount;
		public ImageView image;
		public ImageButton addToCartButton;
		public ImageView addToCartImage;
		public RelativeLayout background;

	}
}
