/*
 * List tap handler that looks up the tapped course by position in MainSplanActivity.courseList.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped course opens the course centre's player with the course id.
 */
class MainSplanItemClickListener implements AdapterView.OnItemClickListener {

	final MainSplanActivity activity;

	MainSplanItemClickListener(MainSplanActivity owner) {
		activity=owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes courseList directly, so courseList has to keep the adapter's order
		// and the list can have no header rows.
		activity.openClassCenter(activity.courseList.get(position).getId());
	}

}
