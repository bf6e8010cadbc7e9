package com.valdetor.jianzhu.widget;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.hx.jianzhu.exam.R;

class ImageLoadHandler extends Handler {
	final GuideView guideView;
	private final String imageUrl;
	private final ImageView imageView;
	
	ImageLoadHandler(GuideView guideView, String imageUrl, ImageView imageView) {
		this.guideView = guideView;
		this.imageUrl = imageUrl;
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The message object is the cached file's path, read as a Uri. The default image is shown
		// when the path or imageUrl is null, or imageUrl is empty.
		Uri uri = msg.obj == null ? null : Uri.parse((String) msg.obj);
		if (uri == null || this.imageUrl == null || uri.equals("") || this.imageUrl.equals("")) {
			this.imageView.setImageResource(R.drawable.default_shipin);
		} else {
			this.imageView.setImageURI(uri);
		}
	}
}
