/*
 * Hands a bitmap from the asynchronous image loader to the single ImageView captured at
 * construction.
 */
package com.valdetor.jianzhu.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.AsyncImageLoader;

class BitmapImageCallback implements AsyncImageLoader.ImageCallback {
	final BaseActivity activity;
	private final ImageView imageView;

	BitmapImageCallback(BaseActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	/**
	 * 获取图片的回调函数
	 */
	@Override
	public void onLoaded(Bitmap bitmap, String imageUrl) {
		// The imageUrl argument is not checked, so any bitmap delivered here replaces the view's
		// current image.
		imageView.setImageBitmap(bitmap);
	}
}
