/*
 * Shows the hot course list. The constructor finds the views, adds the loading spinner and creates
 * the adapter; refresh then hands a list task to TaskExecutor, and the task's result reaches
 * HotListHandler. That handler reads the package-visible fields hotLayout, hotList, the state
 * views, adapter and hotImageOptions directly. Touching the retry view calls refresh again, and
 * tapping a row opens BuyClassDetial for that row's course id.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import adapter.SearchClassAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.parse.CatalogParser;
import app.util.AppUtils2;
import app.util.ImageLoaderHelper;
import app.util.TaskExecutor;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.BuyClassDetial;
import com.valdetor.jianzhu.model.HotCourse;
import com.valdetor.jianzhu.net.CourseApi;

import java.util.ArrayList;
import java.util.Map;

public class HotListPanel extends BaseDataPanel {

	/**
	 * Host layout that the loading and retry views are added to and removed from.
	 */
	RelativeLayout hotLayout;
	ListView hotList;
	/** 加载等待弹出框显示 **/
	RelativeLayout hotLoadingView;
	RelativeLayout hotFailedView;
	private RelativeLayout hotEmptyView;
	
	private Context context;
	private Handler handler;
	private Toast toast=null;
	/**
	 * Passed with pageSize to CourseApi to build the request URL. It is set only in the
	 * constructor.
	 */
	private int pageIndex;
	private int pageSize;
	
	SearchClassAdapter adapter;
	DisplayImageOptions hotImageOptions;

	/**
	 * Order matters. initViews sets hotLayout, and inflateStateViews sets hotLoadingView and
	 * hotFailedView, before showLoading and bindListeners use them. hotImageOptions is set last and is
	 * first read when the handler gets a success message.
	 */
	public HotListPanel(View view, Context context, int pageIndex, int pageSize) {
		this.context = context;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		initViews(view);
		initHandler();
		inflateStateViews(context);
		showLoading();
		createAdapter();
		bindListeners();
		hotImageOptions = ImageLoaderHelper.getInstance().buildOptions(R.drawable.smallclass_def);
	}

	@Override
	void initViews(View v) {
		hotLayout = (RelativeLayout) v.findViewById(R.id.hot_jiangzuo_layout);
		hotList = (ListView) v.findViewById(R.id.hot_more_list);
		// A divider height of zero removes the lines between rows.
		hotList.setDividerHeight(0);
	}

	/**
	 * 绑定监听事件
	 */
	@Override
	void bindListeners() {
		hotList.setOnItemClickListener(this);
		hotFailedView.setOnTouchListener(this);
	}

	/**
	 * The adapter is created in the constructor, so this can be called at any time after
	 * construction; a failed load leaves the items unchanged.
	 */
	public boolean hasData() {
		return adapter.getItems() != null;
	}

	
	//显示加载视图
	private void showLoading() {
		// Removing both views first means repeated calls leave one spinner and no retry view. The
		// spinner is made visible again because the success path only hides it.
		hotLayout.removeViewInLayout(hotFailedView);
		hotLayout.removeViewInLayout(hotLoadingView);
		hotLoadingView.setVisibility(View.VISIBLE);
		hotLayout.addView(hotLoadingView, AppUtils2.createCenteredLayoutParams());
	}
	

	protected void createAdapter() {
		   adapter =new SearchClassAdapter(context);
	}


	public  void refresh(){
		showLoading();
		Runnable task=null;
		// Each call builds a new task from the current URL, and the result arrives as a message on
		// handler.
		task=createListTask(handler,buildUrl());
		TaskExecutor.getInstance().execute(task);
	}
	protected String buildUrl(){
		// The same URL is also sent to BuyClassDetial as the url extra when a row is tapped.
		return new CourseApi().buildHotCoursesUrl(pageSize,  pageIndex).toString();
	}

	@Override
	void initHandler() {
		handler = new HotListHandler(this);
	}

	@Override
	ArrayList<? extends Object> parseList(String json) {
		// The raw cast widens the parser's result to the wildcard list type; HotListHandler casts
		// it back to ArrayList<HotCourse>.
		return  (ArrayList) new CatalogParser().parseCourseSummaries(json);
	}

	@Override
	Map<String, ? extends Object> parseMap(String json) {
		// This panel only starts list tasks, so the map hook returns nothing.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {

		// Looks up the tapped course by position in the adapter's current list and takes its
		// course id.
		int id=adapter.getItems().get(position).getCourseId();
		    String url = buildUrl();
			Intent intent = new Intent(context, BuyClassDetial.class);
			intent.putExtra("isClasses", "nomal");
			intent.putExtra("url", url);
			intent.putExtra("id", id);
			// BK is hot for this panel, km for ShopScanPanel and bc for SmallClassPanel.
			intent.putExtra("BK", "hot");
			intent.setClass(context, BuyClassDetial.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the retry view starts a reload; returning false passes the event on to the
		// view's own handling.
		refresh();
		return false;
	}

	/**
	 * Puts an already loaded list on the same success path as a network load, so the UI is updated
	 * on the handler's thread. Message.obtain takes a message from the pool.
	 */
	public  void postList(ArrayList<HotCourse> list) {
		Message message = Message.obtain();
		message.what = BaseDataPanel.MSG_LOAD_SUCCESS;
		message.obj = list;
		handler.sendMessage(message);
	}



	@Override
	public void inflateStateViews(Context context) {
		// Fills this panel's own state-view fields, which HotListHandler and showLoading read
		// directly.
		hotLoadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.net_loading, null);
		hotFailedView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.regain_data, null);
		hotEmptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_substance, null);
	}

}
