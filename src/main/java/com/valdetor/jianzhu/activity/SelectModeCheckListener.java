package com.valdetor.jianzhu.activity;

import android.widget.CompoundButton;

class SelectModeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DownMangerVideoPlayActivity activity;

	SelectModeCheckListener(final DownMangerVideoPlayActivity target) {
		this.activity = target;
	}

	/**
	 * Keeps all in step with the checkbox. It selects or clears every adapter item,
	 * then redraws the list.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.all = true;
			activity.adapter.checkAll();
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.all = false;
			activity.adapter.uncheckAll();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
