/*
 * Pager adapter over a fixed list of page views, where each page is attached when instantiated and
 * a background thread downloads its banner image. The page's tag must be an ExamInfo whose
 * description is the image URL and whose title is a numeric banner id. Each thread reports back to
 * handler through a Message: what 10 carries the id, URL and cached path on success, and what 11
 * only the id on failure. bindBannerImage then finds the page for an id through bannerIds and sets
 * its image and click listener.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import app.storage.StorageConfig;
import app.util.FileDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.MainSplanActivity.ExamInfo;
import com.valdetor.jianzhu.model.CenterContentItem;
import com.valdetor.jianzhu.model.TextInfo;
import com.valdetor.jianzhu.model.UserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPagerAdapter extends PagerAdapter {

	Context context;
	private List<View> pageViews;
	/**
	 * Looked up by getLessons and getExercises, both of which return null when the key is absent.
	 */
	private Map<String, ExamInfo> planMap = null;
	private List<CenterContentItem> banners;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	private Handler handler = new PagerMessageHandler(this);
	private ImageView bannerImage;
	private int[] bannerIds;

	public MainPagerAdapter(Context context, List<View> pageViews,
			List<CenterContentItem> banners, DisplayImageOptions imageOptions,
			ImageLoader imageLoader) {
		this.pageViews = pageViews;
		this.banners = banners;
		this.context = context;

		this.imageOptions = imageOptions;
		this.imageLoader = imageLoader;

		planMap = new HashMap<String, ExamInfo>();

	}

	public void setBannerIds(int[] ids) {
		this.bannerIds = ids;
	}

	public void setLoaders(DisplayImageOptions imageOptions, ImageLoader imageLoader) {
		this.imageOptions = imageOptions;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The same view object is returned, which isViewFromObject compares by identity.
		View view = pageViews.get(position);

		((ViewPager) container).addView(pageViews.get(position));

		// Read plan {view} tags here, and pass their values
		// to threads to perform background tasks
		ExamInfo examInfo = (ExamInfo) view.getTag();
		String url = examInfo.description;
		// parseInt throws NumberFormatException on a non-numeric title, and a tag that is not an
		// ExamInfo fails the cast before that.
		int id = Integer.parseInt(examInfo.title);
		// A new thread is started on each call, so a page that is instantiated again downloads
		// again.
		new Thread(new BannerLoadTask(url, id)).start();
		return view;
	}

	void bindBannerImage(String url, String path, int id) {
		// bannerIds must be set first, and index i in bannerIds names the page at index i, so with
		// bannerIds {5, 7} an id of 7 binds page 1.
		for (int i = 0; i < bannerIds.length; i++) {
			if (id == bannerIds[i]) {
				String idstr = String.valueOf(id);
				if (pageViews.get(i) != null) {
					ImageView bannerImage = (ImageView) pageViews.get(i)
							.findViewById(R.id.pager_image);
					bannerImage.setOnClickListener(new SplanClickListener(
							this, idstr));
					// A missing or empty URL or path falls back to the btn_play drawable;
					// otherwise the image is set from the URL.
					if (url == null || path == null || url.equals("")
							|| path.equals("")) {
						bannerImage.setImageResource(R.drawable.btn_play);
					} else {
						bannerImage.setImageURI(Uri.parse(url));
					}
				}
			}
		}

	}

	public class BannerLoadTask implements Runnable {

		private String url;
		private int id;

		public BannerLoadTask(String url, int id) {
			this.url = url;
			this.id = id;
		}

		@Override
		public void run() {
			String imgPath = null;
			try {
				// Any exception during the download or while building the message, including a
				// null imgPath, is caught and reported as message 11.
				imgPath = FileDownloader.downloadToCache(url,
						StorageConfig.IMAGE_DIR);

				Message msg = Message.obtain();
				msg.what = 10;

				Bundle data = new Bundle();
				data.putInt("banId", id);
				data.putString("path", url);
				data.putString("uri",
						imgPath.toString());

				msg.setData(data);
				handler.sendMessage(msg);

			} catch (Exception e) {
				Bundle data = new Bundle();
				Message msg = Message.obtain();
				msg.what = 11;
				data.putInt("banId", id);
				msg.setData(data);
				handler.sendMessage(msg);
			}

		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setPageViews(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	public List<UserProfile> getLessons(String url) {
		if (!planMap.isEmpty() && planMap.containsKey(url)) {
			return planMap.get(url).lessons;
		}
		return null;
	}

	public List<TextInfo> getExercises(String url) {
		if (!planMap.isEmpty() && planMap.containsKey(url)) {
			return planMap.get(url).subjects;
		}
		return null;
	}

}
