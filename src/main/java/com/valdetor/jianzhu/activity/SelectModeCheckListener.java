package com.valdetor.jianzhu.activity;

import android.widget.CompoundButton;

class SelectModeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DownMangerVideoPlayActivity activity;

	SelectModeCheckListener(final DownMangerVideoPlayActivity target) {
		this.activity = target;
	}

	/**
	 * Keeps selectAllChecked in step with the checkbox. It selects or clears every adapter item,
	 * then redraws the list.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.selectAllChecked = true;
			activity.adapter.selectAll();
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.selectAllChecked = false;
			activity.adapter.clearSelection();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
