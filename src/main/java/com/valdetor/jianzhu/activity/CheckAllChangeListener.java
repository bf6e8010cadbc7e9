/*
 * Keeps the select-all flag and the adapter's item checks in step with the select-all checkbox.
 */
package com.valdetor.jianzhu.activity;

import android.widget.CompoundButton;

class CheckAllChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DownLoadMangerActivity activity;

	CheckAllChangeListener(DownLoadMangerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		// notifyDataSetChanged follows each change so the visible rows redraw with the new check
		// state.
		if (isChecked) {
			this.activity.isAllChecked = true;
			this.activity.adapter.checkAll();
			this.activity.adapter.notifyDataSetChanged();
			return;
		}
		this.activity.isAllChecked = false;
		this.activity.adapter.uncheckAll();
		this.activity.adapter.notifyDataSetChanged();
	}
}
