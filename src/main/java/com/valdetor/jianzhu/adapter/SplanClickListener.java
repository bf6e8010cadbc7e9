/*
 * A click listener that keeps a name and, on click, opens the class center for that name through
 * the activity held as the adapter's context.
 */
package com.valdetor.jianzhu.adapter;

import android.view.View;

import com.valdetor.jianzhu.activity.MainSplanActivity;

class SplanClickListener implements View.OnClickListener{
	final MainPagerAdapter pagerAdapter;
	private final String splanName;

	SplanClickListener(MainPagerAdapter adapter, String splan) {
		this.pagerAdapter = adapter;
		this.splanName = splan;
	}

	/**
	 * The adapter's context must be a MainSplanActivity, or the cast fails with a
	 * ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((MainSplanActivity)pagerAdapter.context).openClassCenter(splanName);
	}
}
