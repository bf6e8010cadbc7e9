/*
 * Shows one course's details and lets the user hear a trial, add the course to the cart, buy it at
 * once, call for advice or open related packages. onCreate reads the course id from the intent,
 * and for any category other than CATEGORY_CLASS it also reads the BK, url and isClasses extras.
 * It then finds the views, adds the loading placeholder, wires the listeners and creates the
 * helpers, and finally starts detailLoadTask on the shared background executor. The cart,
 * purchase, teacher and cover-image code all read the shared classDetail field, and each acts only
 * on the data it holds. onClick dispatches every button by view id, while showClassImages and
 * showCoverOnly fill the horizontal cover strip.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.actui.PackageShopActivity;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;
import com.valdetor.jianzhu.model.CourseDetail;
import com.valdetor.jianzhu.model.Teacher;
import com.valdetor.jianzhu.model.TitledLink;
import com.valdetor.jianzhu.net.CourseApi;
import com.valdetor.jianzhu.widget.MyGridView;
import app.storage.PrefsStore;
import app.db.ShopCartDao;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.BottomPopup;
import app.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课程详情界面：试听、加入购物车、直接购买与电话咨询
 */
@SuppressLint("SetJavaScriptEnabled")
public class BuyClassDetial extends BaseActivity implements View.OnClickListener {

	/**
	 * Binds Teacher items to fteacher_item rows, showing name, brief and photo. getView reads
	 * items and imageLoader directly, so setItems and setLoaders must both be called before the
	 * grid asks for views.
	 */
	class TeacherListAdapter extends BaseAdapter {
		private ArrayList<Teacher> items;
		private ImageLoader imageLoader;
		private DisplayImageOptions imageOptions;
		private LayoutInflater inflater;

		public TeacherListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setItems(List<Teacher> list) {
			// The cast means the list passed in must really be an ArrayList, and any other List
			// type throws ClassCastException here.
			items = (ArrayList<Teacher>) list;
		}

		public ArrayList<Teacher> getItems() {
			return items != null ? items : null;
		}

		/**
		 * @param opt
		 *            image options
		 * @param loader
		 *            imageLoader
		 */
		public void setLoaders(DisplayImageOptions opt, ImageLoader loader) {
			imageOptions = opt;
			imageLoader = loader;
		}

		@Override
		public int getCount() {
			// With no items set the count is zero, so the grid stays empty until data arrives.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		/**
		 *position就是itemId
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rootView = convertView;
			TeacherViewHolder holder;
			// A recycled view is reused only when it carries a holder tag. Otherwise a fresh row
			// is inflated and tagged, so later recycles skip the findViewById lookups.
			if (convertView == null || convertView.getTag() == null) {
				rootView = inflater.inflate(R.layout.fteacher_item, null);
				holder = new TeacherViewHolder(rootView);
				rootView.setTag(holder);
			} else {
				holder = (TeacherViewHolder) convertView.getTag();
			}
			holder.getNameView().setText(items.get(position).getName());
			holder.getTitleView().setText(items.get(position).getBrief());
			// The photo URL comes from getImage().toString(), and the loader fills the (possibly
			// recycled) ImageView using the configured options.
			imageLoader.displayImage(items.get(position).getImage().toString(),
					holder.getImageView(), imageOptions);
			return rootView;
		}
		/**
		 * 用于同时展示名字、头衔与头像
		 */
		public class TeacherViewHolder {
			public TextView titleView;
			public TextView nameView;
			public ImageView imageView;

			/**
			 * Looks up the three child views once per inflated row.
			 */
			public TeacherViewHolder(View root) {
				titleView = (TextView) root.findViewById(R.id.ft_title);
				nameView = (TextView) root.findViewById(R.id.ft_name);
				imageView = (ImageView) root.findViewById(R.id.ft_image);
			}

			public TextView getTitleView() {
				return titleView;
			}

			public void setTitleView(TextView titleView) {
				this.titleView = titleView;
			}

			public TextView getNameView() {
				return nameView;
			}

			public void setNameView(TextView nameView) {
				this.nameView = nameView;
			}

			public ImageView getImageView() {
				return imageView;
			}

			public void setImageView(ImageView imageView) {
				this.imageView = imageView;
			}

		}
	}

	/**
	 * Works like TeacherListAdapter on the same row layout, but binds only the photo, so the name
	 * and title views keep whatever the layout itself defines.
	 */
	class TeacherImageAdapter extends BaseAdapter {
		private ArrayList<Teacher> items;
		private ImageLoader imageLoader;
		private DisplayImageOptions imageOptions;
		private LayoutInflater inflater;

		public TeacherImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setItems(List<Teacher> list) {
			items = (ArrayList<Teacher>) list;
		}

		public ArrayList<Teacher> getItems() {
			return items != null ? items : null;
		}

		/**
		 * @param opt
		 *            image options
		 * @param loader
		 *            imageLoader
		 */
		public void setLoaders(DisplayImageOptions opt, ImageLoader loader) {
			imageOptions = opt;
			imageLoader = loader;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rootView = convertView;
			TeacherImageHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				rootView = inflater.inflate(R.layout.fteacher_item, null);
				holder = new TeacherImageHolder(rootView);
				rootView.setTag(holder);
			} else {
				holder = (TeacherImageHolder) convertView.getTag();
			}
			imageLoader.displayImage(items.get(position).getImage().toString(),
					holder.getImageView(), imageOptions);
			return rootView;
		}

		public class TeacherImageHolder {
			public TextView titleView;
			public TextView nameView;
			public ImageView imageView;

			/**
			 * Only the image view is looked up here, so titleView and nameView stay null in this
			 * holder.
			 */
			public TeacherImageHolder(View root) {
				imageView = (ImageView) root.findViewById(R.id.ft_image);
			}

			public ImageView getImageView() {
				return imageView;
			}

			public void setImageView(ImageView imageView) {
				this.imageView = imageView;
			}

		}
	}

	LinearLayout classListLayout;

	/*
	 * 用来判断进入界面
	 */
	public static final int VIEW_TYPE_HEADER = 6;
	protected static final int VIEW_TYPE_CONTENT = 5;
	/**
	 * Compared with the "category" intent extra in onCreate and also sent as RETCODE_INDEX_ID when
	 * a cover tile is opened.
	 */
	public static final int CATEGORY_CLASS = 0;
	private ShopCartDao cartManager; // 插入数据库
	String LOG_TAG = "BuyClassDetailActivity";

	/**
	 * A compile-time constant alias, so it can serve as a case label in onKeyDown.
	 */
	public static final int BACK_KEY_CODE = KeyEvent.KEYCODE_BACK; // 返回建监听

	TextView courseTitleView; // 教材名称
	TextView timeLengthView; // 学习时长
	TextView priceView; // 原始价格栏
	TextView actualPriceView; // 折后价格栏
	TextView hotView;

	private Button buyNowButton; // 立即购买
	private Button buyCartButton; // 加入购物车
	private Button auditionButton; // 视频试听按钮
	private Button phoneButton; // 电话咨询

	CourseDetail classDetail; // 课程详情数据
	DisplayImageOptions imageOptions; // 图片显示配置

	WebView detailWebView; // 描述内容
	MyGridView teacherGrid; // 授课老师列表
	BuyClassDetial.TeacherListAdapter teacherAdapter;
	TeacherImageAdapter teacherImageAdapter;

	RelativeLayout loadingLayout;
	Handler uiHandler; // 更新数据
	private PopupWindow menuPopup;
	private BottomPopup callPopup;
	private HorizontalScrollView scrollView; // 水平滚动条控件

	/**
	 * Becomes -1 when the intent has no "id" extra, and courseDetailUrl builds the request from
	 * it.
	 */
	private int classId = 0; // 课程ID
	/**
	 * Stays null on the CATEGORY_CLASS path, and is passed on with cart inserts and with the order
	 * detail.
	 */
	private String bkExtra = null; // BK参数
	private String classUrl = null;
	/**
	 * Also decides whether showClassImages lays the watermark over each cover tile.
	 */
	private String isClasses = null; // 如果isClasses!= null 则是试听
	/**
	 * Filled from element 0 of the stored login state in initData and saved with each cart item.
	 */
	private String userKey = null; // 确定是否登录

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initData, because initData finds its views inside this layout.
		inflateContent(R.layout.buy_class_downtial);
		getSearchButton().setVisibility(View.VISIBLE);
		initData(); // 自己初始化的数据
		// A missing "category" extra gives -1, so it takes the else branch and reads the BK, url
		// and isClasses extras as well.
		if (getIntent().getIntExtra("category", -1) == CATEGORY_CLASS) {
			classId = getIntent().getIntExtra("id", -1);
		} else {
			classId = getIntent().getIntExtra("id", -1);
			bkExtra = getIntent().getStringExtra("BK");
			classUrl = getIntent().getStringExtra("url");
			isClasses = getIntent().getStringExtra("isClasses"); // 是否是试听
			// 比较结果未使用
			bkExtra.equals("order");

		}
		setTitleText("课程详情");
		// 设置文字
		setSearchText("相关套餐");
		// The order matters: the loading placeholder is added before the load starts, and
		// listeners are attached only after initData found the views. initHelpers creates
		// cartManager and imageOptions before registerRefresh starts the background load.
		initLoadingLayouts(getApplicationContext());
		initPresenter();
		initListeners();
		initViews();
		initHelpers();

		registerRefresh();
		ArchitectureApplication.getInstance().registerActivity(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is made per click, and only the branch that needs it fills it in.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.scrolview: // 水平条
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			break;
		case R.id.category_btn: // 返回键
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.search_class_btn: // 相关套餐
			// isFastClick drops rapid repeat taps, so only one packages screen opens.
			if (!AppUtils.isFastClick()) {
				AVAnalytics.onEvent(getApplicationContext(), "search_class_btn",
						"xiangguantaocan");
				intent.setClass(BuyClassDetial.this, PackageShopActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.buy_to_shopcart: // 加入购物车
			AVAnalytics.onEvent(BuyClassDetial.this, "BuyClassDetial_shopcart");
			// Guests are sent to login, and the course is not remembered for later.
			if (!AppUtils2.isLoggedIn(BuyClassDetial.this)) {
				goLogin(intent);
			} else {
				// With no course data loaded the tap does nothing, not even a toast.
				if (classDetail != null) { // 判断该课程填充了数据科下单
					boolean insertNow = cartManager.containsId(
							"shop_cart_new_two", classDetail
									.getCourseId());
					// containsId returns true while the course is not yet in the cart, so insertItem
					// runs then; a course already there shows the "already in cart" toast instead.
					if (insertNow) {
						cartManager.insertItem("shop_cart_new_two",
								classDetail.getCourseId(), classDetail
										.getCourseName(), classDetail
										.getCourseTime(), classDetail
										.getCourseTruePrice(), bkExtra,
								classUrl, isClasses, userKey);
						Toast.makeText(BuyClassDetial.this, "加入购物车成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BuyClassDetial.this, "购物车里已经有啦！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.audition_video: // 点击试听按钮
			AVAnalytics.onEvent(BuyClassDetial.this, "audition_video");
			BuyClassDetial.DetailCallback callback = new BuyClassDetial.DetailCallback() {
				@Override
				public void onDetailLoaded(CourseDetail detail) {
					if (detail != null) {
						if (detail.getCourseId() == null) {
							loadingLayout.removeViewInLayout(loadingLayout
									.findViewById(R.id.fitted_data));
							loadingLayout.addView(getRegainDataLayout(),
									AppUtils2.createCenteredLayoutParams());
						}
					}
				}

				@Override
				public void onDetailError(String errorMsg) {
				}

			};
			// TrialVideoCallback plays the trial lessons, so it takes the place of the one above.
			callback = new TrialVideoCallback(this);
			// Runs the fetch on a new thread. The Handler made inside loadDataAsync belongs to
			// this main thread, which gives the result a way back to the UI thread.
			loadDataAsync(callback);
			break;
		case R.id.phone: // 呼叫
			AVAnalytics.onEvent(getApplicationContext(), "phone_open", "open");
			// Each tap builds a new BottomPopup anchored at the bottom centre of the phone button,
			// and its call action arrives in the R.id.call case below.
			callPopup = new BottomPopup();
			callPopup.show(this, this);
			callPopup.showAtLocation(
					phoneButton,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
			break;
		case R.id.buy_to_now: // 点击直接购买
			// A logged-in user goes straight to the order screen. A guest opens LoginActivity
			// directly, without goLogin's count flag or NEW_TASK flag.
			if (AppUtils2.isLoggedIn(BuyClassDetial.this)) {
				AVAnalytics.onEvent(getApplicationContext(), "buy_to_now",
						"login");
				AVAnalytics.onEvent(BuyClassDetial.this, "buy_class", "pass");
				startSubmitOrder(intent);
			} else {
				AVAnalytics.onEvent(getApplicationContext(), "buy_to_now",
						"login_no");
				intent.setClass(BuyClassDetial.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.call: // 底部弹出的呼叫
			AVAnalytics.onEvent(getApplicationContext(), "call_phone", "pass");
			// ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
			// CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));
			startActivity(callIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * 教师的点击监听，打开教师详情
	 */
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// The grid position indexes classDetail's teacher list directly, so the grid must be
		// filled in the same order as that list.
		Teacher teacher = classDetail.getTeachers().get(position);
		Intent intent = new Intent(this, TeacherInfoActivity.class);
		intent.putExtra("teacher_name", teacher.getName());
		intent.putExtra("teacher_title", teacher.getBrief());
		intent.putExtra("teacher_info", teacher.getIntroduce());
		startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean processed = false;
		// A touch on the retry layout swaps it for the loading layout and starts the background
		// load again, and it returns false so the touch is not consumed. Touches on any other view
		// return true.
		if (v == getRegainDataLayout()) {
			// 移除布局，从新加载数据
			loadingLayout.removeViewInLayout(getRegainDataLayout());
			loadingLayout.addView(getNetLoadingLayout(),
					AppUtils2.createCenteredLayoutParams());
			registerRefresh();
			processed = false;
		} else {
			processed = true;
		}
		return processed;
	}

	/**
	 * 初始化控件与登录信息
	 */
	@Override
	void initData() {

		buyNowButton = (Button) findViewById(R.id.buy_to_now);
		courseTitleView = (TextView) findViewById(R.id.class_title);
		timeLengthView = (TextView) findViewById(R.id.class_time_length);
		priceView = (TextView) findViewById(R.id.class_price);
		actualPriceView = (TextView) findViewById(R.id.class_actual_price);
		hotView = (TextView) findViewById(R.id.class_detial_hot);
		phoneButton = (Button) findViewById(R.id.phone);
		teacherGrid = (MyGridView) findViewById(R.id.teacher_gv);
		loadingLayout = (RelativeLayout) findViewById(R.id.netloading);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		// getLoginState returns an array, and only its first element is kept here.
		String[] users = PrefsStore.getInstance().getLoginState(this);
		userKey = users[0];
		auditionButton = (Button) findViewById(R.id.audition_video);
		buyCartButton = (Button) findViewById(R.id.buy_to_shopcart);
		detailWebView = (WebView) findViewById(R.id.classdetailwebview);
		WebSettings mWebSettings = detailWebView.getSettings();
		// The description page is shown with JavaScript on and UTF-8 as the default text encoding.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDefaultTextEncodingName("UTF-8"); // 解码
		detailWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条覆盖在内容上


	}

	@Override
	void initListeners() {
		buyNowButton.setOnClickListener(this); // 立即购买
		phoneButton.setOnClickListener(this); // 呼叫
		getCategoryButton().setOnClickListener(this); // 退出
		getSearchButton().setOnClickListener(this); // 相关套餐
		getRegainDataLayout().setOnTouchListener(this);
		teacherGrid.setOnItemClickListener(this); // 监听教师详情
		auditionButton.setOnClickListener(this); // 视频试听
		buyCartButton.setOnClickListener(this); // 加入购物车
	}

	@Override
	void initViews() {

		// Created on the main thread during onCreate, so messages posted to it run on the UI
		// thread.
		uiHandler = new DetailHandler(this);
	}

	/** 显示可以试听的课程图片，试听时加水印 */
	void showClassImages(final List<TitledLink> imageLists) {
		// An empty list leads to a single cover tile whose tap only shows a toast.
		if (imageLists.isEmpty()) {
			showCoverOnly();
		} else {
			LinearLayout ls = (LinearLayout) findViewById(R.id.class_ls);
			ls.setBackgroundResource(R.drawable.info_bg);
			scrollView.setBackgroundResource(R.drawable.info_bg);
			// One tile is made per list entry, but every tile loads the course cover from
			// classDetail, not the entry itself. The entries only set how many tiles appear and
			// the index each one passes on.
			for (int i = 0; i < imageLists.size(); i++) {
				RelativeLayout relative = new RelativeLayout(BuyClassDetial.this);

				// 水印居中定位
				RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				ImageView water = new ImageView(BuyClassDetial.this);
				water.setLayoutParams(centerParams);
				// 加入水印
				if (isClasses != null) {
					water.setBackgroundResource(R.drawable.shuiyin);
				}

				ImageView view = new ImageView(BuyClassDetial.this);
				// 加入课程封面

				Log.e("buyclass", classDetail.getCourseImage());
				ImageUtil.loadImage(classDetail.getCourseImage(),
						view, imageOptions);
				// 判断分辨率来设置图片大小
				if (AppUtils2.getScreenWidth(BuyClassDetial.this) > 720) {

					view.setLayoutParams(new ViewGroup.LayoutParams(660, 430));

				} else if (AppUtils2.getScreenWidth(BuyClassDetial.this) > 480) {

					view.setLayoutParams(new ViewGroup.LayoutParams(450, 325));

				} else {

					view.setLayoutParams(new ViewGroup.LayoutParams(226, 127));

				}
				LinearLayout linearLayout = new LinearLayout(
						BuyClassDetial.this);
				LinearLayout.LayoutParams params;
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				// tilePosition[1] holds a copy of i because the anonymous listener below cannot capture
				// the changing loop variable.
				final int[] tilePosition = new int[2];
				final String urls = classDetail.getCourseImage();
				tilePosition[0] = 0;
				tilePosition[1] = i;

				
				// A tap opens AnnouncementsActivety with a one-URL list, an empty title list and
				// this tile's index. For example, the third tile sends index 2 while the list
				// holds one URL.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						final ArrayList<String> urlnames = new ArrayList<String>();
						final ArrayList<String> titles = new ArrayList<String>();
						urlnames.add(0, urls);
						intent.setClass(BuyClassDetial.this,
								AnnouncementsActivety.class);
						Bundle bundle = new Bundle();
						bundle.putInt(Constants.RETCODE_INDEX_ID, CATEGORY_CLASS);
						bundle.putInt(Constants.RETCODE_OTHER_ID, tilePosition[1]);
						bundle.putSerializable(Constants.RETCODE_URLS, urlnames);
						bundle.putSerializable(Constants.RETCODE_TITLES, titles); // 标题
						intent.putExtras(bundle);
						BuyClassDetial.this.startActivity(intent);
					}
				});
				// Padding is in raw pixels (20 on the sides, 10 top and bottom) and is not scaled
				// by screen density.
				linearLayout.setPadding(20, 10, 20, 10);
				linearLayout.setLayoutParams(params);
				// The wrapper reuses the watermark's centring params, and this only has effect
				// inside a RelativeLayout parent.
				relative.setLayoutParams(centerParams);
				relative.addView(view);
				// The watermark is added after the cover so it draws on top of it, centered by
				// centerParams.
				relative.addView(water); // 增加水印
				linearLayout.addView(relative);
				ls.addView(linearLayout);
			}
		}
	}
	/** 该方法仅显示课程封面，不可展示试听的东西 */
	private void showCoverOnly() {

		// Builds the same single tile as one pass of showClassImages, but adds no watermark image
		// and sets no params on the wrapper.
		LinearLayout ls = (LinearLayout) findViewById(R.id.class_ls);
		ls.setBackgroundResource(R.drawable.info_bg);
		scrollView.setBackgroundResource(R.drawable.info_bg);
		RelativeLayout relative = new RelativeLayout(BuyClassDetial.this);
		// 水印居中定位
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ImageView water = new ImageView(BuyClassDetial.this);
		water.setLayoutParams(centerParams);

		ImageView view = new ImageView(BuyClassDetial.this);
		// 加入课程封面

		Log.e("buyclass", classDetail.getCourseImage());
		ImageUtil.loadImage(classDetail.getCourseImage(),
				view, imageOptions);
		// 判断分辨率来设置图片大小
		if (AppUtils2.getScreenWidth(BuyClassDetial.this) > 720) {

			view.setLayoutParams(new ViewGroup.LayoutParams(660, 430));

		} else if (AppUtils2.getScreenWidth(BuyClassDetial.this) > 480) {

			view.setLayoutParams(new ViewGroup.LayoutParams(450, 325));

		} else {

			view.setLayoutParams(new ViewGroup.LayoutParams(226, 127));

		}
		LinearLayout linearLayout = new LinearLayout(
				BuyClassDetial.this);
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(BuyClassDetial.this, "暂无试听",
						Toast.LENGTH_SHORT).show();
			}
		});

		linearLayout.setPadding(20, 10, 20, 10);
		linearLayout.setLayoutParams(params);
		relative.addView(view);
		linearLayout.addView(relative);
		ls.addView(linearLayout);

	}

	@Override
	void initPresenter() {
		// Shows the centred network-loading view until the detail data replaces it.
		loadingLayout.addView(getNetLoadingLayout(),
				AppUtils2.createCenteredLayoutParams());

	}

	/** 课程详情的请求地址 */
	final String courseDetailUrl() {
		// Builds the detail request URL from classId, which is -1 when the intent carried no id.
		CourseApi courseApi = null;
		courseApi = new CourseApi();
		return courseApi.buildCourseUrl(classId);

	}

	private void initHelpers() {
		cartManager = ShopCartDao.getInstance(BuyClassDetial.this);
		teacherAdapter = new BuyClassDetial.TeacherListAdapter(getApplicationContext());
		teacherImageAdapter = new TeacherImageAdapter(getApplicationContext());

		imageOptions = ImageLoaderHelper.getInstance().buildOptions(R.drawable.famer_det);
	}

	@Override
	ArrayList<? extends Object> loadListData(String content) {

		return null;
	}

	@Override
	Map<String, ? extends Object> loadMapData(String content) {

		return null;
	}

	/**
	 * 进入提交订单的界面 (立即购买)
	 */
	private void startSubmitOrder(Intent intent) {

		// The order screen opens only when classDetail is loaded, and otherwise the tap does
		// nothing.
		intent.setClass(BuyClassDetial.this, SubmitOrderActivityUi.class);
		Bundle bundle = new Bundle();
		ShopClassListItemDetail detail = new ShopClassListItemDetail();
		if (classDetail != null) {
			detail.setPriceString(classDetail.getCourseTruePrice());
			detail.setIdString(classDetail.getCourseId());
			detail.setTitleString(classDetail.getCourseName());
			detail.setLengthString(classDetail.getCourseTime());
			Log.e("BuyClassDetial  BK", "" + bkExtra);
			detail.setBK(bkExtra);
			ArrayList<ShopClassListItemDetail> list = new ArrayList<ShopClassListItemDetail>();
			list.add(detail);
			// The course is sent as a one-element ArrayList, serialized in the bundle together
			// with the "normol" mode extra.
			intent.putExtra("SubmitOrderActivity", "normol");
			bundle.putSerializable("com.ht.exam.ser", list);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * 未登录时跳转到登录界面(加入购物车)
	 */
	private void goLogin(Intent intent) {
		// Sets the shared static count to 2 before login, so it is visible to other screens.
		AppDataManager.count = 2;
		intent.setClass(BuyClassDetial.this, LoginActivity.class);
		// NEW_TASK lets the login screen start from this call path.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/*
	 * 在后台线程中执行刷新任务
	 */
	private void registerRefresh() {
		// detailLoadTask is built when the activity is constructed and runs on the shared
		// executor, off the main thread.
		TaskExecutor.getInstance().execute(detailLoadTask);
	}

	/**
	 * 后台刷新任务
	 */
	private Runnable detailLoadTask = new DetailLoadTask(BuyClassDetial.this);

	/**
	 * The contract loadDataAsync reports to: onDetailLoaded with the fetched detail, or
	 * onDetailError with a status string.
	 */
	public interface DetailCallback {
		void onDetailLoaded(CourseDetail detail);

		void onDetailError(String status);
	}
	
	/**
	 * 后台线程加载课程详情，结果通过回调返回
	 */

	public void loadDataAsync(BuyClassDetial.DetailCallback callback) {
		// new Handler() binds to the calling thread's Looper, so loadDataAsync must be called from
		// a Looper thread, as it is from onClick.
		Handler handler = new Handler();
		new DetailFetchThread(BuyClassDetial.this, handler, callback).start();

	}
	

	/**
	 * 系统回退键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here and still passes the key to super, whose own back
		// handling also runs.
		switch (keyCode) {
			case BACK_KEY_CODE:
				finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics service can time how long this screen is visible.
		AVAnalytics.onPause(BuyClassDetial.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(BuyClassDetial.this);
	}
}
