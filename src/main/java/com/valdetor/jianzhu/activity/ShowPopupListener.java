package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.hx.jianzhu.exam.R;

import app.util.AppUtils;
import app.util.BottomPopup;

class ShowPopupListener implements View.OnClickListener {
	final ClassDetailActivity activity;

	ShowPopupListener(ClassDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// The popup's "call" button is handed this listener too, so it dials instead.
		if (view.getId() == R.id.call) {
			this.activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
		} else if (!AppUtils.isFastClick()) {
			// A new popup is created on every accepted click.
			this.activity.callPopup = new BottomPopup();
			this.activity.callPopup
					.show(this.activity, this);
			// The popup sits at the bottom centre of the window holding telephoneImage.
			this.activity.callPopup.showAtLocation(
					this.activity.telephoneImage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
