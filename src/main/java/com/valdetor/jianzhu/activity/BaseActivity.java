package com.valdetor.jianzhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.anim.AnimationUtil;
import app.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用程序Activity的基类.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {
	/** 各种资源 -- Resource */
	Resources resources;
	/** PageTitle -- Page title */
	private TextView titleView;

	/** Left Title */
	private ImageView categoryButton;

	/** Right Title */
	private Button searchButton;

	/** Tip badge */
	private ImageView badge;

	/** Content in the page */
	private LinearLayout contentLayout;

	/** Network Layout */
	private RelativeLayout netLoadingLayout;

	/** Data Update Layout */
	private RelativeLayout regainDataLayout;

	/** NO Data Page */
	private RelativeLayout noDataLayout;

	/** Location Layout */
	private RelativeLayout locationLayout;

	/** content view */
	private View contentView;

	/** Progress Dialog */
	private ProgressDialog progressDialog;

	/** ImageLoader handler */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/** Scroll */
	protected boolean pauseOnScroll = false;
	/**
	 * These defaults match the fallbacks used in onRestoreInstanceState.
	 */
	protected boolean pauseOnFling = true;

	/* Saved keys */
	protected static final String KEY_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String KEY_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";


	public static final int MSG_LOAD_FAILED = 3001;
	public static final int MSG_DATA_LOADED = 3007;


	/**
	 * The window feature and the volume stream are set before the layout is inflated. While this
	 * activity has focus, the volume keys adjust media volume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		// Must follow setContentView, since the views come from base_activity. Any id the layout
		// lacks stays null, which is why the setters below check for null.
		bindViews();
		resources = this.getResources();

		 Window window = this.getWindow();  
		 // The window pans, rather than resizes, when the soft keyboard opens.
		 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  

	}

	/**
	 *  bind each view
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		categoryButton = (ImageView) findViewById(R.id.category_btn);
		searchButton = (Button) findViewById(R.id.search_class_btn);
		badge = (ImageView) findViewById(R.id.tip);

		locationLayout = (RelativeLayout) findViewById(R.id.location);

		contentLayout = (LinearLayout) findViewById(R.id.content);

	}

	/**
	 * 添加内容布局 add content layout
	 * @param layoutId - content layout
	 */
	public void inflateContent(final int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the XML root's layout params are dropped, so MATCH_PARENT is applied
		// below.
		contentView = inflater.inflate(layoutId, null);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		contentView.setLayoutParams(params);
		contentView.setBackgroundDrawable(null);
		// Without a content container the view is built but not attached. getContentView still
		// returns it.
		if (contentLayout != null)
			contentLayout.addView(contentView);

	}

	/**
	 * This class never calls these hooks. Subclasses choose when and in what order to run them.
	 */
	abstract void initViews();

	abstract void initData();

	abstract void initListeners();

	abstract void initPresenter();

	/**
	 * 创建处理器任务 - Create a handler task
	 * @param handler - 处理器 - handler
	 * @param url - URL
	 * @return A new runnable
	 */
	public Runnable createHandlerTask(Handler handler, String url) {
		// Both methods only construct the runnable. The caller must run it.
		return new ListLoadTask(this, url, handler);
	}

	/**
	 * 创建处理器任务 - Create a handler task
	 * @param handler - 处理器 - handler
	 * @param url - URL
	 * @return A new runnable
	 */
	public Runnable createFailureTask(Handler handler, String url) {
		return new MapLoadTask(this, url, handler);
	}

	abstract ArrayList<? extends Object> loadListData(String content);

	abstract Map<String, ? extends Object> loadMapData(String content);

	/**
	 * 根据图片的URL load this image
	 * @param url - URL
	 * @param imageView - View needs to load the image
	 */
	public void loadImage(String url, ImageView imageView) {
		Bitmap bitmap = AsyncImageLoader.load(url, new BitmapImageCallback(
				this, imageView));
		// A non-null result is shown at once. On null, the view is left unchanged here.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 初始化正在加载数据的内容 - Init the content while loading
	 * @param applicationContext - this
	 */
	public void initLoadingLayouts(Context applicationContext) {

		// These are inflated with no parent, so callers attach them. Their getters return null
		// until this method has run.
		netLoadingLayout = (RelativeLayout) LayoutInflater.from(
				applicationContext).inflate(R.layout.net_loading, null);
		regainDataLayout = (RelativeLayout) LayoutInflater.from(
				applicationContext).inflate(R.layout.regain_data, null);
		noDataLayout = (RelativeLayout) LayoutInflater.from(applicationContext)
				.inflate(R.layout.nodata_loading, null);

	}

	public RelativeLayout getNetLoadingLayout() {
		if (netLoadingLayout != null)
			return netLoadingLayout;
		else
			return null;
	}

	public RelativeLayout getRegainDataLayout() {
		if (regainDataLayout != null)
			return regainDataLayout;
		else
			return null;
	}

	public RelativeLayout getNoDataLayout() {
		if (noDataLayout != null)
			return noDataLayout;
		else
			return null;
	}

	public RelativeLayout getLocationLayout() {
		if (locationLayout != null)
			return locationLayout;
		else
			return null;
	}

	/**
	 * 设置内容布局 - Set the content layout
	 * @param view - View of content layout
	 */
	public void setContentLayout(View view) {
		if (contentLayout != null)
			contentLayout.addView(view);
	}

	public View getContentView() {
		return contentView;
	}

	public ImageView getCategoryButton() {
		return categoryButton;
	}

	public Button getSearchButton() {
		return searchButton;
	}

	/**
	 * 设置标题名称 - Set the title of the page
	 * @param text - Title
	 */
	public void setTitleText(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	public void showTip() {
		if (badge != null) {
			badge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTitle(int text) {
		if (this.titleView != null) {
			this.titleView.setText(this.getString(text));
		}
	}

	public TextView getTitleView() {
		if (titleView != null)
			return titleView;
		else
			return null;
	}

	/**
	 * 设置背景图片 - set the background image
	 * @param drawableId - resource Id of the background image
	 */
	public void setCategoryBackgroundRes(int drawableId) {
		if (categoryButton != null) {
			categoryButton.setBackgroundResource(drawableId);
		}
	}

	/**
	 * 设置背景图片 - set the background image
	 * @param drawable - resource drawable of the background image
	 */
	public void setCategoryBackground(Drawable drawable) {
		if (categoryButton != null) {
			categoryButton.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 设置搜索文本 - set the text of search page
	 * @param text - text of search page
	 */
	public void setSearchText(String text) {
		if (searchButton != null) {
			searchButton.setText(text);
		}
	}

	/**
	 * 设置背景图片 - set the background image
	 * @param drawableId - resource Id of the background image
	 */
	public void setSearchBackgroundRes(int drawableId) {
		if (searchButton != null) {
			searchButton.setBackgroundResource(drawableId);
		}
	}

	/**
	 * 设置背景图片 - set the background image
	 * @param drawable - resource drawable of the background image
	 */
	public void setSearchBackground(Drawable drawable) {
		if (searchButton != null) {
			searchButton.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 隐藏 左上角 Title - Hide the left top title image
	 */
	public void hideCategory() {
		if (categoryButton != null) {
			categoryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏 右上角 Title - Hide the right top title image
	 */
	public void hideSearch() {
		if (searchButton != null) {
			searchButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断字符串是否为 空 - Test the string whether it is empty or not
	 * @param val - String需要测试的参数
	 * @return  True if the value is empty, vice versa
	 */
	public boolean isEmpty(String val) {
		// "null" in any case counts as empty, so "NULL" gives true. A blank string such as " "
		// gives false.
		return (val == null || "".equals(val) || "null"
				.equalsIgnoreCase(val));
	}

	/**
	 * 判断字符串是否为 非空 - Test the string whether it is not empty
	 * @param val - String需要测试的参数
	 * @return True if the value is not empty
	 */
	public boolean isNotEmpty(String val) {
		return !isEmpty(val);
	}

	/**
	 * 启动activity with flags
	 * @param clazz - Which activity
	 */
	public void startActivityWithFlags(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		// If the activity already exists in the task, it is brought to the front and no new one is
		// created.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * 启动activity without flags
	 * @param clazz - Which activity
	 */
	public void startActivityPlain(Class<?> clazz) {
		this.startActivity(new Intent(this, clazz));
	}

	// 显示Toast
	public void showToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	// 显示Toast
	public void showToast(String message, int duration) {
		Toast.makeText(this, message, duration).show();
	}

	public void showProgress(String message) {
		// Each call replaces the field. Only the most recent dialog can be dismissed through
		// dismissProgress.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	public void dismissProgress() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 获取资源 - Get value from resources
	 * @param id - 资源id - id in resources
	 * @return  value of the given id
	 */
	public String getStringRes(int id) {
		// resources is set in onCreate. Calling this earlier throws NullPointerException.
		return resources.getString(id);
	}

	/**
	 * 获取文本 - get the text from the given edit text
	 * @param editText - given edit text
	 * @return  text in the edit text
	 */
	public String getText(EditText editText) {
		return editText.getText().toString();
	}

	/**
	 * onKeyDown方法 - onKeyDown - Override
	 * @param keyCode - key code of the button
	 * @param event - event
	 * @return  whether continue process the key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// finish() runs on key down, so the activity closes before the key is released. The
			// event still reaches super.
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// These use the same defaults as the field initialisers, so a missing key keeps the
		// initial behaviour.
		pauseOnScroll = savedInstanceState.getBoolean(KEY_PAUSE_ON_SCROLL,
				false);
		pauseOnFling = savedInstanceState.getBoolean(KEY_PAUSE_ON_FLING, true);
	}

	private void emptyHook() {
	}

	/**
	 * Save current instance state
	 * @param outState - where the state need to be saved
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(KEY_PAUSE_ON_FLING, pauseOnFling);
	}

	/**
	 * 用于显示Fade-in照片的图形监听器 - Listener used for Fade-in照片显示
	 */
	public static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * A static list shared by every listener and activity for the life of the process. It
		 * grows by one entry per distinct URI, and contains() scans it linearly.
		 */
		static final List<String> shownImageUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// The 500 ms fade plays only the first time a URI is shown. Later displays, such
				// as recycled list rows, appear at once.
				boolean firstDisplay = !shownImageUrls.contains(imageUri);
				if (firstDisplay) {
					AnimationUtil.fadeIn(imageView, 500);
					shownImageUrls.add(imageUri);
				}
			}
		}

	}
}
