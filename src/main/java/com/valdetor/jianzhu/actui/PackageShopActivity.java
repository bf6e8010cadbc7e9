/*
 * Shows a three-page shop screen: recommend, small class and shop scan panels in a ViewPager. It
 * has three tab labels and a cursor image that slides under the selected tab. onCreate reads the
 * exam type ids from PrefsStore and measures the cursor. It then wires the tabs and pager and
 * builds one panel over each inflated page view. The pager adapter loads a page's data when the
 * page is first instantiated, and onPageSelected refreshes the chosen panel and animates the
 * cursor from the previous page. onRestart reads the preferences again and rebuilds the panels
 * with the new ids.
 */
package com.valdetor.jianzhu.actui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.home.HotListPanel;
import app.home.ShopScanPanel;
import app.home.SmallClassPanel;
import app.storage.PrefsStore;
import app.util.DataCache;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackageShopActivity extends BasicActivity {
	public final static String TAG = "shopactivity";
	public static final int REQUEST_SELECT_AREA = 101;
	/**
	 * What onActivityResult puts on a message when an area comes back from a REQUEST_SELECT_AREA
	 * launch.
	 */
	public static final int MSG_AREA_SELECTED = 102;
	private ImageButton backButton;
	private TextView titleView;
	private RelativeLayout locationLayout;
	private ViewPager viewPager;
	private List<View> pageViews;
	private TextView tab1, tab2, tab3;
	private HotListPanel recommendPage;
	private SmallClassPanel smallClassPage;
	private ShopScanPanel shopScanPage;
	private ImageView cursorView;
	private int unusedOffset;
	/**
	 * Left offset that centres the cursor inside the first third of the screen; bindCursor
	 * computes it.
	 */
	private int cursorInitialX = 0;
	/**
	 * Index of the last selected page, 0 to 2. onPageSelected reads it as the animation's start
	 * before updating it, and onRestart reads it to pick a panel to refresh.
	 */
	private int currentPage = 0;
	private int cursorWidth;
	private PrefsStore preferenceStore;
	/**
	 * Read for the keys "tid", "kid" and "exam_type_name_year".
	 */
	private Map<String, String> savedParams;
	private int examTypeId;
	private int courseId;
	private String examTypeName;
	private Handler handler = new Handler();
	private DataCache shopConfig = DataCache.getInstance();
	private LocalActivityManager activityManager = null;
	private final Context activityContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_ui);
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		preferenceStore = PrefsStore.getInstance();
		// Without a chosen exam type "tid" and "kid" are empty and the ids keep their last values
		// (0 at first).
		savedParams = preferenceStore.getExamType(this);
		try {
			// Both parses share one try. A tid that parses followed by a kid that fails updates
			// examTypeId but leaves courseId as it was.
			examTypeId = Integer.parseInt(savedParams.get("tid"));
			courseId = Integer.parseInt(savedParams.get("kid"));
		} catch (NumberFormatException e) {
			Log.e(TAG, "no exam type");
		}
		examTypeName = savedParams.get("exam_type_name_year");
		// bindCursor runs before setupViewPager because the page-change listener computes its
		// offsets from cursorInitialX and cursorWidth when it is created. initPages comes last
		// because the panels take the page views.
		bindCursor();
		bindTabs();
		setupViewPager();
		setTabClicks();
		initPages();
	}

	protected void bindCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		// The cursor width is the pixel width of the decoded drawable; the bitmap is used only to
		// measure it.
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 720-pixel-wide screen and a 60-pixel cursor give (240 - 60) / 2 = 90.
		cursorInitialX = (dm.widthPixels / 3 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorInitialX, 0);
		cursorView.setImageMatrix(matrix);
	}

	protected void bindTabs() {
		tab1 = (TextView) findViewById(R.id.text1);
		tab2 = (TextView) findViewById(R.id.text2);
		tab3 = (TextView) findViewById(R.id.text4);
		locationLayout = (RelativeLayout) findViewById(R.id.location);
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.top_title);
		if (backButton != null)
			backButton.setOnClickListener(new PackageShopClickListener(this));
		if (titleView != null)
			titleView.setText(examTypeName);
	}

	protected void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Page order here (0, 1, 2) matches the tab indexes in setTabClicks and the pageViews
		// indexes in initPages.
		pageViews.add(inflater.inflate(R.layout.recommed_act, null));
		pageViews.add(inflater.inflate(R.layout.smallclass_act, null));
		pageViews.add(inflater.inflate(R.layout.shop_scan_activity, null));
		// set the adapter for viewpager
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		Log.e("InitViewPager  currIndex", "currIndex = " + currentPage);
		MyOnPageChangeListener changeListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(changeListener);
	}

	/**
	 * Each call builds new panels over the same page views. onRestart calls it again, so the
	 * panels pick up the re-read ids.
	 */
	protected void initPages() {
		recommendPage = new HotListPanel(pageViews.get(0),
				getApplicationContext(), examTypeId, courseId);
		smallClassPage = new SmallClassPanel(getApplicationContext(),
				pageViews.get(1), examTypeId, courseId);
		shopScanPage = new ShopScanPanel(getApplicationContext(),
				pageViews.get(2), examTypeId, courseId);
	}

	protected void setTabClicks() {
		tab1.setOnClickListener(new TabClickListener(0));
		tab2.setOnClickListener(new TabClickListener(1));
		tab3.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * Jumps the pager to its fixed index; a real page change then runs onPageSelected.
	 */
	protected class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * Pages are the three views inflated beforehand. instantiateItem returns the view itself, so
	 * isViewFromObject compares by identity, and destroyItem removes that same view so it can be
	 * added again later.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> pageList;

		public MyPagerAdapter(List<View> list) {
			pageList = list;
		}

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(android.view.View container, int position, Object object) {
			((ViewPager) container).removeView(pageList.get(position));
		}

		@Override
		public Object instantiateItem(android.view.View container, int position) {
			((ViewPager) container).addView(pageList.get(position), 0);
			Log.e(TAG, "instantiateItem");
			// Page 0 loads only when its panel has no data yet, and page 1 is given DataCache's
			// labels under the same rule. Page 2 gets no load here, only the refresh on selection.
			switch (position) {
			case 0:
				if (!recommendPage.hasData()) {
					recommendPage.refresh();
				}
				break;
			case 1:
				if (!smallClassPage.hasData()) {
					smallClassPage.postList(shopConfig
							.getLabels());
				}
				break;
			}
			return pageList.get(position);
		}

		@Override
		public void restoreState(android.os.Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab's width, 2 * cursorInitialX + cursorWidth. With the numbers above, 2 * 90 + 60 =
		 * 240, a third of 720, and thirdTabOffset is 480. These are fixed when the listener is
		 * constructed in setupViewPager.
		 */
		int secondTabOffset = cursorInitialX * 2 + cursorWidth;
		int thirdTabOffset = secondTabOffset * 2;
		int fourthTabOffset = secondTabOffset * 3;

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// All labels go back to shop_click first, and only the selected one is then set to the
			// shop color.
			resetTabColors();
			Log.e("shopActivtity  onPageSelected  currIndex", "--currIndex = "
					+ currentPage + "  position = " + position);
			// Each case highlights its tab, refreshes its panel and builds a slide from the
			// previous page's offset, read from currentPage, to this page's offset.
			switch (position) {
			case 0:
				Log.e(TAG, "---1---");
				tab1.setTextColor(getResources().getColor(R.color.shop));
				viewPager.setCurrentItem(0);
				recommendPage.refresh();
				if (currentPage == 1) {
					animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(thirdTabOffset, 0, 0, 0);
				}
				break;
			case 1:
				Log.e(TAG, "---2---");
				tab2.setTextColor(getResources().getColor(R.color.shop));
				viewPager.setCurrentItem(1);
				smallClassPage.refresh();
				if (currentPage == 0) {
					animation = new TranslateAnimation(cursorInitialX,
							secondTabOffset, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(thirdTabOffset,
							secondTabOffset, 0, 0);
				}
				break;
			case 2:
				Log.e(TAG, "---4---");
				tab3.setTextColor(getResources().getColor(R.color.shop));
				viewPager.setCurrentItem(2);
				shopScanPage.refresh();
				if (currentPage == 0) {
					animation = new TranslateAnimation(cursorInitialX,
							thirdTabOffset, 0, 0);
				} else if (currentPage == 1) {
					animation = new TranslateAnimation(secondTabOffset,
							thirdTabOffset, 0, 0);
				}
				break;
			}
			// Updated only after the switch, so the cases above still see the page being left.
			currentPage = position;
			// setFillAfter keeps the cursor where the 300 ms slide ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorView.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	private void resetTabColors() {
		int color = getResources().getColor(R.color.shop_click);
		tab1.setTextColor(color);
		tab2.setTextColor(color);
		tab3.setTextColor(color);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// A message is posted only for this request code, with non-null data and a non-null "area"
		// extra.
		if (requestCode == REQUEST_SELECT_AREA) {
			if (data != null) {
				// set new area
				String newArea = data.getStringExtra("area");
				if (newArea != null) {
					Message msg = Message.obtain();
					msg.what = MSG_AREA_SELECTED;
					msg.obj = newArea;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.e(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reads the exam type again so a change made while the screen was stopped shows up, with
		// the same parse rules as onCreate.
		savedParams = preferenceStore.getExamType(this);
		try {
			examTypeId = Integer.parseInt(savedParams.get("tid"));
			courseId = Integer.parseInt(savedParams.get("kid"));
		} catch (NumberFormatException e) {
			Log.e(TAG, "no exam type");
		}
		examTypeName = savedParams.get("exam_type_name_year");
		titleView.setText(examTypeName);
		// The panels are rebuilt first, then the one on the current page is refreshed; page 2 is
		// the else case.
		initPages();
		if (currentPage == 0) {
			recommendPage.refresh();
		} else if (currentPage == 1) {
			smallClassPage.refresh();
		} else {
			shopScanPage.refresh();
		}
	}

	@Override
	protected void onResume() {
		Log.e(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.e(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.e(TAG, "onStop");
		super.onStop();
	}
}
