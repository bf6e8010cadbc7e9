/*
 * Checkbox listener that stores a row's selection as an int in the adapter's items list, 1 when
 * checked and 0 when not, the encoding DownloadListAdapter counts in getCheckedCount.
 */
package com.valdetor.jianzhu.adapter;

import android.widget.CompoundButton;

class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final int position;
		final DownloadListAdapter adapter;


		DownloadCheckListener(DownloadListAdapter adapter,int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked)
				adapter.items.get(position).setSelected(1);
			else
				adapter.items.get(position).setSelected(0);
		}
	}
