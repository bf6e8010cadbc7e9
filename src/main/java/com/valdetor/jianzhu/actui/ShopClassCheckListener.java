/*
 * Checkbox listener that copies the checked state into the flag of the row at a fixed position,
 * writing straight into the adapter's package-private items list.
 */
package com.valdetor.jianzhu.actui;

import android.widget.CompoundButton;

class ShopClassCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final int position;
		final ShopClassListAdapter adapter;


		ShopClassCheckListener(ShopClassListAdapter adapter,int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			adapter.items.get(position).setFlag(isChecked);
			
		}
	}
