/*
 * Reads image URLs, titles and a start index from the launching intent's extras, pages through the
 * images in a ViewPager, and keeps the top title in step with the page shown. For each page the
 * adapter creates a new ImageView, loads it through ImageUtil with the famer_det options, and
 * removes it when the pager drops the page. onCreate and every page change share titleView and
 * titles.
 */
package com.valdetor.jianzhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;

import app.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看传入的图片，从 RETCODE_OTHER_ID 指定的位置开始
 */
public class AnnouncementsActivety extends Activity {

	ArrayList<String> urls;
	ArrayList<String> titles;
	TextView titleView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcements_activity);
		Bundle bundle = getIntent().getExtras();
		// Both lists are required: the pager reads urls.size() and showTitle reads titles.size().
		urls = (ArrayList<String>) bundle.getSerializable(Constants.RETCODE_URLS);
		titles = (ArrayList<String>) bundle.getSerializable(Constants.RETCODE_TITLES);
		titleView = (TextView) findViewById(R.id.top_title);
		ViewPager pager = (ViewPager) findViewById(R.id.announce_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		// When the extra is absent, getInt gives 0, so paging starts at the first image.
		pager.setCurrentItem(bundle.getInt(Constants.RETCODE_OTHER_ID));
		// The start page can appear without onPageSelected firing, so its title is set here
		// directly.
		showTitle(pager.getCurrentItem());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 标题列表比图片少时不显示标题 */
	void showTitle(int position) {
		titleView.setText(position < titles.size() ? titles.get(position) : "");
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, so the two are compared by identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView image = new ImageView(AnnouncementsActivety.this);
			ImageUtil.loadImage(urls.get(position), image,
					ImageLoaderHelper.getInstance().buildOptions(R.drawable.famer_det));
			((ViewPager) container).addView(image, 0);
			return image;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is kept; a recreated screen takes its start index from the same intent
		 * again.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
