/*
 * Base class for the home-screen panels. It builds Runnables that download a URL, hand the text to
 * the subclass's parseList or parseMap, and post MSG_LOAD_SUCCESS with the result (or
 * MSG_LOAD_FAILED) to a Handler the subclass supplies. Subclasses fill in the view, listener,
 * handler and parsing hooks. The same object also acts as the click, touch and item-click listener
 * for its own views.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.hx.jianzhu.exam.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 加载异步数据的普通页和handler的抽象父类
 */
public abstract class BaseDataPanel implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener {

	 /**
	  * The handlers switch on these two what codes, and the tasks send only these two, so any new
	  * code needs a case in each handler.
	  */
	 public static final int MSG_LOAD_FAILED = 2001;
	 public static final int MSG_LOAD_SUCCESS = 2007;
	 /**
	  * Shared image loader singleton that the subclasses pass to their list and grid adapters.
	  */
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	 
	 private RelativeLayout loadingView;
	 private RelativeLayout failedView; 
	 private RelativeLayout emptyView;
	 
	 public  DisplayImageOptions imageOptions;
	 
	    /**
	     * 创建异步加载列表数据的Runnable。
	     */
	    public Runnable createListTask(Handler handler, String url) {
	        // The task keeps a reference to this panel so it can call parseList inside its own run
	        // method, right after the download.
	        return new ListLoadTask(this, url, handler);
	    }

	    /**
	     * 创建异步加载列表数据的刷新Runnable。
	     */
	    public Runnable createReloadTask(Handler handler, String url) {
	        return new ListReloadTask(this, url, handler);
	    }
	    
	    /**
	     * 创建异步加载数据的Runnable。
	     */
	    public Runnable createMapTask(Handler handler, String url) {
	        return new MapLoadTask(this, url, handler);
	    }
	    
	    /**
	     * Inflates the three state layouts without a parent, so each must be added to a layout
	     * with explicit params before it appears. HotListPanel, ShopScanPanel and SmallClassPanel
	     * override this and store into their own fields.
	     */
	    public void inflateStateViews(Context context) {
			loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.net_loading, null);
			failedView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.regain_data, null);
			emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_substance, null);
		}

		/**
		 * Returns null until this class's inflateStateViews has run.
		 */
		public RelativeLayout getLoadingView(){
			return loadingView;
			
		}

		public RelativeLayout getFailedView(){
			return failedView;
		}

		public RelativeLayout getEmptyView(){
			return emptyView;
		}

	    /**
	     * These hooks are package-private, so implementations must live in app.home. parseList and
	     * parseMap are called from a task's run method, on whatever thread executes that task.
	     */
	    abstract void initViews(View v);
	    abstract void bindListeners();
	    abstract void initHandler();
	    abstract ArrayList<? extends Object> parseList(String json);
	    abstract Map<String,? extends Object> parseMap(String json);
	    
	    /**
	     * The literal text null in any letter case counts as empty, so "NULL" gives true, while "
	     * " gives false because nothing is trimmed.
	     */
	    public boolean isNullOrEmpty(String str) {
	        return (str == null || "".equals(str) || "null".equalsIgnoreCase(str));
	    }

	    public boolean isNotNullOrEmpty(String str) {
	        return !isNullOrEmpty(str);
	    }
	    /**
	     * The NEW_TASK flag lets a context that is not an Activity start the activity.
	     */
	    public void startNewTaskActivity(Context context,Class<?> cls){
	    	Intent intent = new Intent(context,cls);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(intent);
	   }
}
