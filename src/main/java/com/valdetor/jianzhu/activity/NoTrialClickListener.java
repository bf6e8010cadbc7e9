/*
 * Click handler for trial buttons that have no video; it only shows the same no-trial toast that
 * DetailHandler shows for code 6.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.Toast;

class NoTrialClickListener implements View.OnClickListener {
	final BuyClassDetial activity;

	NoTrialClickListener(BuyClassDetial activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View button) {
		activity.showToast("暂无试听，敬请期待！", Toast.LENGTH_SHORT);
	}
}
