/*
 * Shows the course center: a sliding left menu of exam subjects over a course list with a banner
 * pager. Loading runs on TaskExecutor through three runnables built with this activity, and
 * results come back as messages to the static handler. Its codes drive the flow: 1003 and 1004
 * deliver a subject list, mark one subject selected and start courseTask; 6 delivers the course
 * list and hides the loading dialog; 53 shows the error panel; 7 and 8 show a network toast.
 * Choosing a subject saves it and its menu index to PrefsStore, then runs classTask.
 * openClassCenter and openVideoPlay start the player screens only when the network is available.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.CenterContentAdapter;
import com.valdetor.jianzhu.adapter.MainPagerAdapter;
import com.valdetor.jianzhu.adapter.SubjectMenuAdapter;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.CategoryGroup;
import com.valdetor.jianzhu.model.CenterContentItem;
import com.valdetor.jianzhu.model.TextInfo;
import com.valdetor.jianzhu.model.UserProfile;
import com.valdetor.widget.util.LoadingDialog;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.ImageLoaderHelper;
import app.util.TaskExecutor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 * 
 */

@SuppressLint("HandlerLeak")
public class MainSplanActivity extends SlidingFragmentActivity {
	private SubjectMenuAdapter menuAdapter;
	private CenterContentAdapter courseAdapter;
	private ImageButton openLeftButton;
	/**
	 * Static, so it holds the handler of the most recently created instance and can be reached by
	 * class name from code outside the activity.
	 */
	public static com.valdetor.jianzhu.activity.MainSplanActivity.MainHandler handler;
	List<CategoryGroup> subjects;
	private ListView menuList;
	private TextView titleName;
	private TextView modeText;
	private TextView topTitle;
	private TextView addLiveButton;
	private ListView courseListView;
	List<CenterContentItem> courseList;
	private RelativeLayout noClassLayout;
	private LinearLayout contentLayout;
	private RelativeLayout errorLayout;
	private ImageView reloadButton;
	private ViewPager bannerPager;
	private LoadingDialog loadingDialog;
	private boolean loaded = false;

	/**
	 * Lazily builds one cancelable dialog and reuses it until hideLoading drops it.
	 */
	private void showLoading() {

		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(MainSplanActivity.this);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage("loading");
		}
		loadingDialog.show();
	}

	private void hideLoading() {

		// Dropping the reference makes the next showLoading build a fresh dialog; with no dialog
		// shown, the call does nothing.
		if (loadingDialog != null) {
			loadingDialog.setCancelable(false);
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both layouts must be set before bindMenuViews and bindViews look up their views.
		setContentView(R.layout.layout_center);
		setBehindContentView(R.layout.layout_menu);

		// imageOptions and imageLoader must be ready before setupCenterContent hands them to the
		// course adapter.
		this.items = new ArrayList<TextInfo>();
		imageOptions = ImageLoaderHelper.getInstance().buildOptions(
				R.drawable.temp);
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		bindMenuViews();
		setupMenuList();

		ArchitectureApplication.getInstance().registerActivity(this);

		bindViews();
		setupCenterContent();
		configureSlidingMenu();

		// The adapter receives course data later, through setItems, when message 6 arrives.
		courseList = new ArrayList<CenterContentItem>();

		// Created after the views are bound, because its cases touch those views.
		handler = new MainHandler();

		// The dialog stays up until message 6 arrives; refreshTask starts the load.
		showLoading();
		TaskExecutor.getInstance().execute(refreshTask);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Switches on resultCode, not requestCode: any child screen that returns 18 reloads
		// through refreshTask, without showing the loading dialog.
		switch (resultCode) {
		case 18:
			TaskExecutor.getInstance().execute(refreshTask);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void bindViews() {
		openLeftButton = (ImageButton) findViewById(R.id.openleft);
		topTitle = (TextView) findViewById(R.id.top_title);
		addLiveButton = (TextView) findViewById(R.id.add_zhibo);
		courseListView = (ListView) findViewById(R.id.center_content_list);
		noClassLayout = (RelativeLayout) findViewById(R.id.no_class);
		contentLayout = (LinearLayout) findViewById(R.id.content_linear);
		errorLayout = (RelativeLayout) findViewById(R.id.service_error);
		reloadButton = (ImageView) findViewById(R.id.reset_request_service);
		bannerPager = (ViewPager) findViewById(R.id.main_pager);

	}

	/**
	 * Opens the class-center player for a course id, sliding in from the right; with no network,
	 * it only shows a toast.
	 */
	public void openClassCenter(String classId) {
		if (AppUtils2.isNetworkAvailable(this)) {
			Intent intent = new Intent();
			intent.putExtra("classId", classId);
			intent.setClass(MainSplanActivity.this,
					ClassCenterVideoPlayActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Toast.makeText(MainSplanActivity.this, "网络连接错误",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Passes the caller's bundle unchanged to VideoPlayActivity; with no network, it only shows a
	 * toast.
	 */
	public void openVideoPlay(Bundle bundle) {
		if (AppUtils2.isNetworkAvailable(this)) {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(MainSplanActivity.this, VideoPlayActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(MainSplanActivity.this, "网络连接错误",
					Toast.LENGTH_SHORT).show();

		}

	}

	private void configureSlidingMenu() {
		SlidingMenu slidingMenu = getSlidingMenu();

		slidingMenu.setShadowWidth(150);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffset(180);
		slidingMenu.setFadeDegree(0.35f);
		// Margin touch mode opens the menu only by dragging from the screen edge, so swipes on the
		// list and the banner pager stay with those views.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	private void bindMenuViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		menuList = (ListView) findViewById(R.id.layout_menu_content);
		modeText = (TextView) findViewById(R.id.modyType);
	}

	private void setupCenterContent() {
		topTitle.setText("课程中心");
		addLiveButton.setOnClickListener(new MainSplanLiveClickListener(this));
		openLeftButton.setOnClickListener(new MainSplanMenuClickListener(this));
		if (courseListView != null) {
			courseAdapter = new CenterContentAdapter(this, courseList);
			courseAdapter.setLoaders(imageOptions, imageLoader);
			courseListView.setAdapter(courseAdapter);
			courseListView.setOnItemClickListener(new MainSplanItemClickListener(this));
		}

		reloadButton.setOnClickListener(new MainSplanRetryClickListener(this));
	}

	/**
	 * A position at or past the subject count does nothing; e.g. with 3 subjects, position 3 is
	 * ignored. The index saved here is the one message 1004 later marks as selected, and toggle
	 * flips the sliding menu shut after the pick. With no network, it posts 8, which shows a
	 * toast.
	 */
	public void selectSubject(int position) {
		if (AppUtils2.isNetworkAvailable(MainSplanActivity.this)) {
			if (position < subjects.size()) {
				PrefsStore.getInstance().saveExamSubject(MainSplanActivity.this,
						subjects.get(position).getName(), subjects.get(position).getId());
				menuAdapter.selectSubject(position);
				PrefsStore.getInstance().saveLiXianIndex(MainSplanActivity.this,
						position);
				toggle();
				showLoading();
				TaskExecutor.getInstance().execute(classTask);
			}

		} else {
			handler.sendEmptyMessage(8);
		}

	}

	private void setupMenuList() {
		subjects = new ArrayList<CategoryGroup>();

		if (menuList != null) {
			menuAdapter = new SubjectMenuAdapter(this, subjects);
			menuList.setAdapter(menuAdapter);
		}
		if (modeText != null) {

			modeText.setOnClickListener(new MainSplanExamTypeListener(this));

		}
	}

	/**
	 * Resetting AppDataManager.count to 0 makes MainTabActivity pick the first tab the next time
	 * it is created or restarted; the title shows exam_type_name from the stored exam type.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppDataManager.count = 0;
		if (titleName != null) {
			HashMap<String, String> examData = PrefsStore.getInstance()
					.getExamType(this);
			titleName.setText(examData.get("exam_type_name"));
		}
		AVAnalytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	public class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the error panel stays visible.
			case 53:
				contentLayout.setVisibility(View.INVISIBLE);
				noClassLayout.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.VISIBLE);
				break;
			// On first load, mark the first subject selected, then run courseTask.
			case 1003:
				subjects = (List<CategoryGroup>) msg.obj;
				if (subjects != null && !subjects.isEmpty()) {
					subjects.get(0).setSelected(1);

				}
				menuAdapter.setSubjects(subjects);
				TaskExecutor.getInstance().execute(courseTask);
				break;
			// Marks the index saved by selectSubject, or the first subject when the new list is
			// shorter than that index.
			case 1004:
				subjects = (List<CategoryGroup>) msg.obj;
				if (subjects != null && !subjects.isEmpty()) {
					int index = PrefsStore.getInstance().getLiXianIndex(
							MainSplanActivity.this);
					subjects
							.get(index < subjects.size() ? index : 0).setSelected(1);

				}
				menuAdapter.setSubjects(subjects);
				TaskExecutor.getInstance().execute(courseTask);
				break;

			case 8:
				Toast.makeText(MainSplanActivity.this, "网络连接错误，请检查你的网络",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(MainSplanActivity.this, "网络连接错误，请检查你的网络",
						Toast.LENGTH_SHORT).show();
				break;
			// Afterwards exactly one of the three panels is visible: content with banners for a
			// non-empty list, the no-class panel otherwise.
			case 6:
				hideLoading();
				courseList = (List<CenterContentItem>) msg.obj;
				if (courseList != null && !courseList.isEmpty()) {
					noClassLayout.setVisibility(View.INVISIBLE);
					errorLayout.setVisibility(View.INVISIBLE);
					contentLayout.setVisibility(View.VISIBLE);
					courseAdapter.setItems(courseList);
					showBanners(courseList);
				} else {
					errorLayout.setVisibility(View.INVISIBLE);
					contentLayout.setVisibility(View.INVISIBLE);
					noClassLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Field initializers run before onCreate, so all three runnables exist by the time onCreate
	 * and selectSubject execute them; each one receives this activity.
	 */
	private Runnable courseTask = new MainSplanDataLoader(this);
	Runnable refreshTask = new MainSplanListLoader(this);
	Runnable classTask = new MainSplanRefreshLoader(this);
	public DisplayImageOptions imageOptions;
	public List<TextInfo> items;
	/**
	 * Shared singleton loader; onCreate initializes it with the default configuration and then
	 * hands it to the course adapter.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * One banner page per course, tagged with an ExamInfo: title is the course id, description
	 * the cover. MainPagerAdapter fetches each cover; a tap opens the course.
	 */
	private void showBanners(List<CenterContentItem> banners) {
		List<View> pageViews = new ArrayList<View>();
		int[] bannerIds = new int[banners.size()];
		for (int i = 0; i < banners.size(); i++) {
			ExamInfo examInfo = new ExamInfo();
			examInfo.title = banners.get(i).getId();
			examInfo.description = banners.get(i).getImageUrl();
			View pageView = getLayoutInflater().inflate(R.layout.main_pager_item, null);
			pageView.setTag(examInfo);
			pageViews.add(pageView);
			// Course ids must be decimal integer strings, or parseInt throws
			// NumberFormatException; e.g. id "42" gives bannerIds[i] = 42, in the same order as
			// pageViews.
			bannerIds[i] = Integer.parseInt(examInfo.title);
		}
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, pageViews,
				banners, imageOptions, imageLoader);
		pagerAdapter.setBannerIds(bannerIds);
		// A new adapter replaces the previous one on every course load.
		bannerPager.setAdapter(pagerAdapter);
	}

	/**
	 * showBanners fills only title and description; the other fields keep their defaults.
	 */
	public class ExamInfo {
		public int progress = 0;
		public String title = "";
		public String subtitle = "";
		public String description = "";
		public List<UserProfile> lessons = new ArrayList<UserProfile>();
		public List<TextInfo> subjects = new ArrayList<TextInfo>();
	}

	/**
	 * Returns the top of the visible frame as the status bar height. When that is 0, it reads the
	 * platform's status_bar_height dimension by reflecting on the internal R class, and it returns
	 * 0 if that lookup fails.
	 */
	public int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			// fall back to the system dimension resource via reflection
			try {
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimenInstance = dimenClass.newInstance();
				int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
