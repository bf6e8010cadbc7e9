/*
 * Dispatches the shopping cart screen's buttons by view id: back, toggling edit mode, deleting
 * selected items, and going to order submission. Deletion reloads the cart from storage and
 * rebuilds the list, so the rows, the adapter's items and the total all reflect what remains.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hx.jianzhu.exam.R;

class CartClickListener implements View.OnClickListener {

    final ShopCartActivity activity;

    CartClickListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.back_btn:
			activity.finish();
			// Set right after finish() so the fade replaces the default exit animation.
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		// 编辑和完成
		case R.id.change:
			activity.editMode = !activity.editMode;
			activity.setEditMode(activity.editMode);
			break;
		// 删除
		case R.id.delete:
			activity.removeSelected(activity.cartAdapter.getItems());
			// Reloaded after the removal so cartItems holds only what storage still has for this
			// user.
			activity.cartItems = activity.cartStore.queryItems(
					"shop_cart_new_two", activity.userId);
			activity.cartAdapter.setItems(activity.cartItems);
			activity.cartListView.setAdapter(activity.cartAdapter);
			// A delete always leaves edit mode, and the total is recomputed from the reloaded
			// list.
			activity.editMode = false;
			activity.setEditMode(activity.editMode);
			activity.updateTotal(activity.cartItems);
			break;
		// 去结算
		case R.id.to_market:
			Intent intent = new Intent();
			intent.setClass(activity, SubmitOrderActivityUi.class);
			intent.putExtra("SubmitOrderActivity", "normol");
			Bundle bundle = new Bundle();
			// The adapter's current items go to the order screen as one serializable extra.
			bundle.putSerializable("com.ht.exam.ser",
					activity.cartAdapter.getItems());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		}
	}

}
