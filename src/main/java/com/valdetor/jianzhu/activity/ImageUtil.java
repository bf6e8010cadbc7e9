/*
 * Static shortcut that loads a URL into an ImageView through the shared ImageLoader singleton with
 * the given options.
 */
package com.valdetor.jianzhu.activity;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载
 */
public class ImageUtil {

	public static void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
