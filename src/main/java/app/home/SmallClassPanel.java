/*
 * Shows class groups as a list in which each row holds a title and an inner grid of courses.
 * refresh adds the spinner and runs a list task whose result goes to ListHandler.
 * ClassGroupAdapter builds a new ClassGroupGridAdapter for a row on every bind. The panel is every
 * grid's item-click listener and opens BuyClassDetial for a tapped course, and each row header
 * gets an ItemClickListener for its position. Touching the retry view calls refresh again.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.ClassGroupGridAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.parse.CatalogParser;
import app.util.AppUtils2;
import app.util.ImageLoaderHelper;
import app.util.TaskExecutor;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.BuyClassDetial;
import com.valdetor.jianzhu.activity.GetMoreActivity;
import com.valdetor.jianzhu.model.ClassGroup;
import com.valdetor.jianzhu.model.ShopCourse;
import com.valdetor.jianzhu.net.CourseApi;
import com.valdetor.jianzhu.widget.MyGridView;

import java.util.ArrayList;
import java.util.Map;

public class SmallClassPanel extends BaseDataPanel{
	
	
	ListView smallClassList;
	/**
	 * Host layout that showLoading removes the state views from and adds the spinner to.
	 */
	RelativeLayout contentLayout;
	/** 加载等待弹出框显示 **/
	RelativeLayout classLoadingView;
	RelativeLayout classFailedView;
	private RelativeLayout classEmptyView;

	Context context;
	private Handler handler;
	
	private int pageIndex;
	private int pageSize;
	/**
	 * Created in the constructor, so hasData can be called at any time after construction.
	 */
	ClassGroupAdapter adapter;
	
	/**
	 * Placeholder options shared by every row's grid adapter.
	 */
	private DisplayImageOptions classImageOptions;
	
	/**
	 * initViews and inflateStateViews must run before bindListeners, which uses classFailedView. No
	 * spinner is shown here, so nothing loads until refresh is called.
	 */
	public SmallClassPanel(Context context, View v, int pageIndex,int pageSize) {
		this.context = context;
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
		initViews(v);
		initHandler();
		inflateStateViews(context);
		bindListeners();
		classImageOptions =ImageLoaderHelper.getInstance().buildOptions(R.drawable.smallclass_def);
		adapter =new ClassGroupAdapter(this, this, context);
	}
	
	public  void refresh(){
		showLoading();
		Runnable task=null;
		// Each call makes a new task, and its result arrives as a message on the handler built in
		// initHandler.
		task=createListTask(handler,buildUrl());
		TaskExecutor.getInstance().execute(task);
	}
	public String buildUrl(){
		// The same URL is also sent as the url extra by both screens this panel opens.
		return new CourseApi().buildClassUrl(pageSize, pageIndex);
	}
	
	/**
	 * Removes both state views before adding the spinner, so repeated calls leave exactly one
	 * spinner and no retry view.
	 */
	private void showLoading() {
		contentLayout.removeViewInLayout(classFailedView);
		contentLayout.removeViewInLayout(classLoadingView);
		contentLayout.addView(classLoadingView, AppUtils2.createCenteredLayoutParams());
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
	    // parent is a row's inner grid, so its adapter is a ClassGroupGridAdapter whose items are
	    // cast to ShopCourse.
	    int id =((ShopCourse) ((ClassGroupGridAdapter)parent.getAdapter()).getItems().get(position)).getId();
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("isClasses", "nomal");
		// BK is bc for this panel, km for ShopScanPanel and hot for HotListPanel.
		intent.putExtra("BK","bc");
		intent.putExtra("url", buildUrl());
		intent.setClass(context, BuyClassDetial.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * Forwards a group name and id as the keywords and bcid extras; it matches
	 * ShopScanPanel.startMoreActivity except for the BK value.
	 */
	void startMoreActivity(String keywords,int bcid) {
		Intent intent = new Intent(context, GetMoreActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "nomal");
		intent.putExtra("keywords", keywords);
		intent.putExtra("bcid", bcid);
		intent.putExtra("url", buildUrl());
		intent.putExtra("BK","bc");
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * ClassGroupAdapter.setItems stores its argument as given, so this stays false until a list
	 * that is not null is set.
	 */
	public boolean hasData() {
		return adapter.getItems() != null;
	}
	@Override
	void bindListeners() {
		// Only the retry view is wired here; grid and header listeners are set per row by the
		// adapter.
		classFailedView.setOnTouchListener(this);
	}
	
	@Override
	void initHandler() {
		handler = new ListHandler(this);
	}
	
	@Override
	ArrayList<? extends Object> parseList(String json) {
		return new CatalogParser().parseClassBatches(json);
	}

	@Override
	Map<String, ? extends Object> parseMap(String json) {
		// This panel only starts list tasks, so the map hook returns nothing.
		return null;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the retry view reloads; returning false leaves the event to the view's own
		// handling.
		refresh();
		return false;
	}

	/**
	 * Sends an already available list down the same success path as a network load, on the
	 * handler's thread.
	 */
	public  void postList(ArrayList<ClassGroup> list) {
		Message message = Message.obtain();
		message.what = BaseDataPanel.MSG_LOAD_SUCCESS;
		message.obj = list;
		handler.sendMessage(message);
	}

	@Override
	void initViews(View v) {
		smallClassList = (ListView) v.findViewById(R.id.smallclass_list);
		contentLayout = (RelativeLayout) v.findViewById(R.id.jiangzuo_layout);
	}

	@Override
	public void inflateStateViews(Context context) {
		// Inflated without a parent; showLoading adds the spinner to contentLayout with centred
		// params.
		classLoadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.net_loading, null);
		classFailedView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.regain_data, null);
		classEmptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_substance, null);
	}
	
	
	
/**
 * Adapter for the class-group list. It makes one row per ClassGroup, with a title, a header click
 * listener and an inner grid of that group's courses.
 */
public  class ClassGroupAdapter extends BaseAdapter {

		// 外部面板，供条目点击监听调用
		final SmallClassPanel panel = SmallClassPanel.this;
	
		protected ArrayList<ClassGroup> items;
		protected android.widget.AdapterView.OnItemClickListener itemClickListener;
		protected android.view.View.OnClickListener moreClickListener;
		protected Context context;
		protected LayoutInflater inflater;
	
		
		public ClassGroupAdapter(AdapterView.OnItemClickListener itemClickListener, View.OnClickListener moreClickListener, Context context) {
			super();
			this.itemClickListener = itemClickListener;
			this.moreClickListener = moreClickListener;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
	
		public void setItems(ArrayList<ClassGroup> items) {
			this.items = items;
		}
	
		public ArrayList<ClassGroup> getItems() {
			return items;
		}
	
		@Override
		public int getCount() {
			// A null list, as before any load, gives zero rows instead of an exception.
			return items != null ? items.size() : 0;
		}
	
		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}
	
		@Override
		public long getItemId(int position) {
			// The row id is simply the position; for example, row 3 reports id 3.
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SmallClassHolder holder = null;
			// A reusable view with no holder tag is treated like no view and inflated again.
			if (convertView == null || convertView.getTag() == null) {
				// Uses the same row layout as ShopScanPanel, so both holders look up the same ids.
				convertView = inflater.inflate(R.layout.shop_sc_item, null);
				holder = new SmallClassHolder(convertView);
				convertView.setTag(holder);
			}
			else {
				holder = (SmallClassHolder) convertView.getTag();
			}
			// A new listener on every bind keeps a recycled row tied to its current position
			// rather than the one it was first built for.
			holder.getContainer().setOnClickListener(new ItemClickListener(this,position));
			holder.getTitleView().setText(items.get(position).getName());
			
			//嵌套适配器，动态加载GridView item
			ClassGroupGridAdapter adapter = new ClassGroupGridAdapter(context);
			// The grid gets this group's own course list, plus the panel's placeholder options and
			// the shared image loader.
			adapter.setItems(items.get(position).getItems());
			adapter.setLoaders(classImageOptions,imageLoader);
			// itemClickListener is the panel, so grid taps reach SmallClassPanel.onItemClick with
			// the grid as parent; that is why onItemClick reads a ClassGroupGridAdapter from the
			// parent.
			holder.getGridView().setOnItemClickListener(itemClickListener);
			holder.getGridView().setAdapter(adapter);
			return convertView;
		}
		
		/**
		 * 引用ViewHolder
		 */
		public class SmallClassHolder {
			/**
			 * Finds each child view once; getView reads only the grid, the title and the
			 * container.
			 */
			public SmallClassHolder(View v) {
				gridView = (MyGridView) v.findViewById(R.id.yanyu_gridView);
				titleView = (TextView) v.findViewById(R.id.yanyu);
				moreImage = (ImageView) v.findViewById(R.id.image_more);
				moreText = (TextView) v.findViewById(R.id.moretext);
				container = (RelativeLayout) v.findViewById(R.id.re1);
			}
			private MyGridView gridView;
			private TextView titleView;
			private ImageView moreImage; 
			private TextView moreText;
			private RelativeLayout container;
			public RelativeLayout getContainer() {
				return container;
			}
			public void setContainer(RelativeLayout container) {
				this.container = container;
			}
			public TextView getMoreText() {
				return moreText;
			}
			public void setMoreText(TextView moreText) {
				this.moreText = moreText;
			}
			public ImageView getMoreImage() {
				return moreImage;
			}
			public void setMoreImage(ImageView moreImage) {
				this.moreImage = moreImage;
			}
			public TextView getTitleView() {
				return titleView;
			}
			public void setTitleView(TextView titleView) {
				this.titleView = titleView;
			}
			/**
			 * Returned as the base GridView type, although the stored view is a MyGridView.
			 */
			public GridView getGridView() {
				return gridView;
			}
			public void setGridView(MyGridView gridView) {
				this.gridView = gridView;
			}
		}
		
	}
    
}
