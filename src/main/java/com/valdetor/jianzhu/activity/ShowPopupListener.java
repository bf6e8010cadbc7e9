package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils;
import app.util.BottomPopup;

class ShowPopupListener implements View.OnClickListener {
	final ClassDetailActivity activity;

	ShowPopupListener(ClassDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		if (!AppUtils.isFastClick()) {
			// A new popup is created on every accepted click. This listener is handed to it as its
			// click handler.
			this.activity.imageLoaderHelper = new BottomPopup();
			this.activity.imageLoaderHelper
					.show(this.activity, this);
			// Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup sits at the bottom centre of
			// the window holding telephoneImage.
			this.activity.imageLoaderHelper.showAtLocation(
					this.activity.telephoneImage, 81, 0, 0);
		}
	}
}
