package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

class AddToCartListener implements View.OnClickListener {
	final ClassDetailActivity activity;

	AddToCartListener(ClassDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Does nothing while course is still null.
		if (!AppUtils.isFastClick()&&this.activity.course!=null) {
			// The same cart key must be used for the lookup and for the insert. Id, hours and
			// price must be decimal integer strings, because Integer.parseInt throws on anything
			// else.
			if (this.activity.cartManager.containsId("shop_cart_new_two",
					 Integer.parseInt(this.activity.course.getId()))) {

				this.activity.cartManager.insertItem("shop_cart_new_two",
						Integer.parseInt(this.activity.course.getId()),this.activity.course.getName(), Integer.parseInt(this.activity.course.getHours()), Integer.parseInt(this.activity.course.getPrice()),
						this.activity.coverUrl,this.activity.imageUrl,this.activity.status,this.activity.userId);
				Toast.makeText(this.activity, "加入购物车成功！",
						Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(this.activity, "购物车里已经有啦！",
						Toast.LENGTH_SHORT).show();
		}
	}
}
