/*
 * Opens the course detail screen for a tapped cart row, passing the item's id, BK, image url and
 * type as extras.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;

class CartItemClickListener implements AdapterView.OnItemClickListener {

    final ShopCartActivity activity;

    CartItemClickListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's own list, the one the rows are drawn from.
		ShopClassListItemDetail item = activity.cartAdapter
				.getItems().get(position);
		int idString = item.getIdString();
		String BK = item.getBK();
		String imgurl = item.getUrl();
		String type = item.getType();
		Log.e("ShopCartActivity  listListener", "BK = " + BK);
		// An id of 0 opens nothing; the tap is only logged.
		if (idString != 0) {
			Intent intent = new Intent();
			intent.setClass(activity, BuyClassDetial.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", idString);
			bundle.putString("BK", BK);
			bundle.putString("url", imgurl);
			// The item's type travels under the key isClasses.
			bundle.putString("isClasses", type);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
