/*
 * Fills a grid with one cell per ShopCourse, showing its title, price, buy count and an image that
 * the supplied ImageLoader fetches. getView inflates adapter_sm_item_tab only when no reusable
 * cell is offered, and stores a ViewHolder as the cell's tag so that reused cells skip
 * findViewById. Until a list is set, getCount reports 0 and the grid draws nothing.
 */
package adapter;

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
import com.valdetor.jianzhu.model.ShopCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Same contract as SmallClassAdapter: setItems and setLoaders must both run before the first
 * getView.
 */
public class ClassGroupGridAdapter extends BaseAdapter {

    /**
     * Stored from the constructor; the inflater is built from it once.
     */
    private Context context;
    private ArrayList<ShopCourse> items;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public ClassGroupGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ShopCourse> newItems) {
        // Only an ArrayList or null is accepted; any other List fails this cast.
        items = (ArrayList<ShopCourse>) newItems;
    }

    /**
     * Returns the list object that was passed to setItems, not a copy, or null before any set.
     */
    public ArrayList<ShopCourse> getItems() {
        return items != null ? items : null;
    }

    /**
     * The same options are applied to every cell's image.
     */
    public void setLoaders(DisplayImageOptions options, ImageLoader imageLoader) {
        this.options = options;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives back the ShopCourse, or null when no list has been set.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row without a ViewHolder tag is inflated again instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated with a null parent, so the grid's layout params are not used while
            // inflating.
            convertView = inflater.inflate(R.layout.adapter_sm_item_tab, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.getTitle().setText(items.get(position).getTitle());
        // Concatenating "" picks setText(CharSequence); an int argument would be read as a string
        // resource id.
        holder.getPrice().setText(items.get(position).getPrice() + "");
        // Count 12 is displayed as "12人购买".
        holder.getCount().setText(items.get(position).getBuyCount() + "人购买");
        // Each bind passes this row's URL and the cell's ImageView to the loader with the shared
        // options.
        imageLoader.displayImage(items.get(position).getImageUrl(), holder.getImage(), options);
        // Every bound cell logs its image URL at error level under the tag "smallclass".
        Log.e("smallclass", items.get(position).getImageUrl() + "");

        return convertView;

    }

    /**
     * Caches the sc_money, sc_title, sc_image and sc_num views found once when the row is
     * inflated.
     */
    public class ViewHolder {
    	/**
    	 * The casts require sc_money, sc_title and sc_num to be TextViews and sc_image to be an
    	 * ImageView in the inflated layout.
    	 */
    	public ViewHolder(View v) {
    		price = (TextView) v.findViewById(R.id.sc_money);
    		title = (TextView) v.findViewById(R.id.sc_title);
    		image = (ImageView) v.findViewById(R.id.sc_image);
    		count = (TextView) v.findViewById(R.id.sc_num);
    	}
    	public TextView getPrice() {
    		return price;
    	}
		public void setPrice(TextView price) {
    		this.price = price;
    	}
		public TextView getTitle() {
    		return title;
    	}
		public void setTitle(TextView title) {
    		this.title = title;
    	}
		public TextView getCount() {
    		return count;
    	}
		public void setCount(TextView count) {
    		this.count = count;
    	}
		public ImageView getImage() {
    		return image;
    	}
		public void setImage(ImageView image) {
    		this.image = image;
    	}
		
		/**
		 * The fields are public, so the getters, the setters and direct field access all reach the
		 * same views.
		 */
		public TextView price;
		public TextView title;
		public TextView count;
		public ImageView image;
	}
}
