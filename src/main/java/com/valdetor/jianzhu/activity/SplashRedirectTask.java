/*
 * Timer task that leaves the splash screen. It starts LoginActivity with a fade transition, then
 * finishes the splash activity so it is not left on the back stack.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;

import com.hx.jianzhu.exam.R;

import java.util.TimerTask;

class SplashRedirectTask extends TimerTask {

	final SplashActivity activity;

	SplashRedirectTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent mainIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(mainIntent);
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		activity.finish();
		}
}
