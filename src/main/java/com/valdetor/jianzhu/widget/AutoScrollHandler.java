/*
 * Animates a ScrollViewVertical's content back toward scroll offset zero, moving its saved offset
 * by scrollStep every 5 ms until it reaches zero or isScrollingBack turns false.
 */
package com.valdetor.jianzhu.widget;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final ScrollViewVertical scrollView;
	AutoScrollHandler(ScrollViewVertical scrollview) {
		this.scrollView = scrollview;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.scrollView.savedScrollY != 0 && this.scrollView.isScrollingBack) {
			this.scrollView.savedScrollY = this.scrollView.savedScrollY - this.scrollView.scrollStep;
			// Stops overshoot past zero: with offset 12 and step 5 the offsets are 7, then 2, then
			// -3, which is clamped to 0 and ends the loop.
			if ((this.scrollView.scrollStep < 0 && this.scrollView.savedScrollY > 0) ||
					(this.scrollView.scrollStep > 0 && this.scrollView.savedScrollY < 0)) {
				this.scrollView.savedScrollY = 0;
			}
			this.scrollView.contentView.scrollTo(0, this.scrollView.savedScrollY);
			sendEmptyMessageDelayed(0, 5);
		}
	}
}
