/*
 * Shows subjects as a list in which each row holds a title and an inner grid of courses. refresh
 * adds the spinner and runs a list task, and ShopScanHandler puts the parsed subjects into
 * ShopScanAdapter. The adapter builds a fresh grid adapter for a row on every getView. The panel
 * is every grid's item-click listener and opens BuyClassDetial for a tapped course, while a row
 * header opens GetMoreActivity through ShopItemClickListener. Touching the retry view runs refresh
 * again.
 */
package app.home;

import android.annotation.SuppressLint;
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

import adapter.SmallClassAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.parse.CatalogParser;
import app.util.AppUtils2;
import app.util.ImageLoaderHelper;
import app.util.TaskExecutor;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.BuyClassDetial;
import com.valdetor.jianzhu.activity.GetMoreActivity;
import com.valdetor.jianzhu.model.ShopCourse;
import com.valdetor.jianzhu.model.Subject;
import com.valdetor.jianzhu.net.CourseApi;
import com.valdetor.jianzhu.widget.MyGridView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 科目加载的Handler和UI显示
 */
public class ShopScanPanel extends BaseDataPanel{
	public static final String TAG = "ShopScan";

	/**
	 * Host for the spinner and the retry view. ShopScanHandler edits it directly, which is why it
	 * is package-visible.
	 */
	RelativeLayout shopLayout;
	ListView shopList;
	
	/** 加载等待弹出框显示 **/
	RelativeLayout shopLoadingView;
	RelativeLayout shopFailedView;
	private RelativeLayout shopEmptyView;
	private Handler handler;
	/**
	 * Created last in the constructor, but attached to shopList only when the first success
	 * message arrives.
	 */
	ShopScanAdapter adapter;
	
	Context context;
	/**
	 * Passed with pageSize to CourseApi.buildSubjectUrl; set only in the constructor.
	 */
	private int pageIndex;
	private int pageSize;

	/**
	 * Placeholder options built once and reused for every row's grid adapter.
	 */
	private DisplayImageOptions shopImageOptions;
	
	/**
	 * initViews and inflateStateViews must run before bindListeners, which uses shopFailedView.
	 * Unlike HotListPanel, no spinner is shown here, so nothing loads until refresh is called.
	 */
	public ShopScanPanel(Context context, View v,int pageIndex,int pageSize) {
		this.context = context;
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
		initViews(v);
		initHandler();
		inflateStateViews(context);
		bindListeners();
		shopImageOptions=ImageLoaderHelper.getInstance().buildOptions(R.drawable.smallclass_def);
		adapter =new ShopScanAdapter(this, this, context);
		
	}
	public  void refresh(){
		showLoading();
		Runnable task=null;
		// Each call makes a new task. Two quick refreshes send two results, which the handler
		// processes in the order they arrive, so the later one replaces the earlier in the
		// adapter.
		task=createListTask(handler,buildUrl());
		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * This URL also goes out as the url extra from both screens this panel opens.
	 */
	public String buildUrl(){
		return new CourseApi().buildSubjectUrl(pageSize, pageIndex);
	}
	
	//显示加载视图
	private void showLoading() {
		// Removing both views first keeps at most one copy of each in shopLayout, whatever state
		// the last load left behind.
		shopLayout.removeViewInLayout(shopFailedView);
		shopLayout.removeViewInLayout(shopLoadingView);
		// Visibility has to be reset because the success handler sets the spinner to GONE.
		shopLoadingView.setVisibility(View.VISIBLE);
		shopLayout.addView(shopLoadingView, AppUtils2.createCenteredLayoutParams());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
	   // parent is a row's inner grid, not shopList, so its adapter is a SmallClassAdapter whose
	   // items are cast to ShopCourse.
	   int id=((ShopCourse) ((SmallClassAdapter)parent.getAdapter()).getItems().get(position)).getId();
		
		Intent intent = new Intent();
		intent.putExtra("isClasses", "nomal");
		intent.putExtra("id", id);
		// BK is km for this panel, hot for HotListPanel and bc for SmallClassPanel.
		intent.putExtra("BK","km");
		intent.putExtra("url", buildUrl());
		intent.setClass(context, BuyClassDetial.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Called by ShopItemClickListener with a subject's name and id, which are sent as the keywords
	 * and bcid extras.
	 */
	void startMoreActivity(String keywords,int bcid) {
		Intent intent = new Intent(context, GetMoreActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "nomal");
		intent.putExtra("keywords", keywords);
		intent.putExtra("bcid", bcid);
		intent.putExtra("url", buildUrl());
		intent.putExtra("BK","km");
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * ShopScanAdapter.setItems stores its argument as given, so this stays false until a success
	 * message supplies a list that is not null.
	 */
	public boolean hasData() {
		return adapter.getItems() != null;
	}
	
	 /**
	  * Adapter for shopList. It makes one row per Subject, each with a title, a header that opens
	  * that subject's more screen, and an inner grid of its courses.
	  */
	 public class ShopScanAdapter extends BaseAdapter {

			// 外部面板，供条目点击监听调用
			final ShopScanPanel panel = ShopScanPanel.this;
			protected ArrayList<Subject> items;
			protected android.widget.AdapterView.OnItemClickListener itemClickListener;
			protected android.view.View.OnClickListener moreClickListener;
			protected Context context;
			protected LayoutInflater inflater;

			public ShopScanAdapter(AdapterView.OnItemClickListener itemClickListener, View.OnClickListener moreClickListener, Context context) {
				super();
				this.itemClickListener = itemClickListener;
				this.moreClickListener = moreClickListener;
				this.context = context;
				this.inflater = LayoutInflater.from(context);
			}

			public void setItems(ArrayList<Subject> items) {
				this.items = items;
			}

			public ArrayList<Subject> getItems() {
				return items;
			}

			@Override
			public int getCount() {
				// A null list, as before any successful load, shows zero rows.
				return items == null? 0 : items.size();
			}

			@Override
			public Object getItem(int position) {
				return items == null ? null : items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ShopScanHolder holder = null;
				// A recycled view with no holder tag is treated like no view and inflated again.
				if (convertView == null || convertView.getTag() == null) {
					convertView = inflater.inflate(R.layout.shop_sc_item, null);
					holder = new ShopScanHolder(convertView);
					convertView.setTag(holder);
				}
				else {
					holder = (ShopScanHolder) convertView.getTag();
				}
				// The listener is replaced on every bind so that a recycled row reports its
				// current position. For example, a view first used for row 2 and reused for row 7
				// then opens subject 7.
				holder.getContainer().setOnClickListener(new ShopItemClickListener(this,position));
				holder.getTitleView().setText(items.get(position).getName());
				// A new grid adapter is built on every bind, using the row's course list, the
				// panel's placeholder options and the shared image loader.
				SmallClassAdapter adapter = new SmallClassAdapter(context);
				adapter.setItems(items.get(position).getItems());
				adapter.setLoaders(shopImageOptions, imageLoader);
				// itemClickListener is the panel, so a grid tap reaches ShopScanPanel.onItemClick
				// with the grid as parent.
				holder.getGridView().setOnItemClickListener(itemClickListener);
				holder.getGridView().setAdapter(adapter);
				return convertView;
			}
			/**
			 * Holds the row's child views, found once when the row is inflated; getView reads only
			 * the grid, the title and the container.
			 */
			public class ShopScanHolder {
				public ShopScanHolder(View v) {
					// The cast requires the view with this id in shop_sc_item to be a MyGridView.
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
	@Override
	void initViews(View v) {
		shopList = (ListView) v.findViewById(R.id.shop_scan_list);
		shopLayout = (RelativeLayout) v.findViewById(R.id.shop_scan_rela);
	}
	
	@Override
	void bindListeners() {
		// The retry view is the only view this panel listens on directly; grid and header
		// listeners are set per row by the adapter.
		shopFailedView.setOnTouchListener(this);
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	void initHandler() {
		// The handler is a separate class that holds a strong reference to this panel.
		handler = new ShopScanHandler(this);
	}
	/**
	 * 解析对象
	 */
	@Override
	ArrayList<? extends Object> parseList(String json) {
		// The raw cast lets the Subject list pass as the wildcard type; ShopScanHandler casts it
		// back to ArrayList<Subject>.
		return (ArrayList) new CatalogParser().parseSubjects(json);
	}

	@Override
	Map<String, ? extends Object> parseMap(String json) {
		// This panel only starts list tasks, so the map hook returns nothing.
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the retry view reloads; returning false leaves the event to the view as well.
		refresh();
		return false;
	}

	/**
	 * Puts an already available list on the same success path as a network load, so the adapter is
	 * filled on the handler's thread.
	 */
	public  void postList(ArrayList<Subject> list) {
		Message message = Message.obtain();
		message.what = BaseDataPanel.MSG_LOAD_SUCCESS;
		message.obj = list;
		handler.sendMessage(message);
	}

	@Override
	public void inflateStateViews(Context context) {
		// Inflated without a parent; showLoading and ShopScanHandler attach these to shopLayout
		// with centred params.
		shopLoadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.net_loading, null);
		shopFailedView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.regain_data, null);
		shopEmptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_substance, null);
	}

}
