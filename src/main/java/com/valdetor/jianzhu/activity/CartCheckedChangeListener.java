/*
 * Ties the cart's select-all check box to every item: checking selects all cart items, unchecking
 * deselects them, and the adapter is then told to redraw.
 */
package com.valdetor.jianzhu.activity;

import android.widget.CompoundButton;

class CartCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ShopCartActivity activity;

    CartCheckedChangeListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 判断是否是选中状态
		if (isChecked) {
			activity.selectAll(activity.cartItems);
			// Without this notification the rows keep showing their old check state.
			activity.cartAdapter.notifyDataSetChanged();
		} else {
			activity.deselectAll(activity.cartItems);
			activity.cartAdapter.notifyDataSetChanged();
		}
	}

}
