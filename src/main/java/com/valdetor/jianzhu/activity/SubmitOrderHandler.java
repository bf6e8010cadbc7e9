package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valdetor.jianzhu.mbean.GetBuy_FanHuiZhi;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;
import com.valdetor.jianzhu.mbean.UserInfo;
import com.valdetor.jianzhu.model.AddressInfo;
import com.valdetor.jianzhu.model.OrderDetail;

import app.storage.PrefsStore;

import java.util.ArrayList;

class SubmitOrderHandler extends Handler {

	final SubmitOrderActivityUi ui;

	SubmitOrderHandler(SubmitOrderActivityUi ui) {
		this.ui = ui;
	}

	@SuppressLint("ShowToast")
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// Address result. ui.addresses is whatever list the sender attached, and the purchase
			// items always come from the launching intent.
			case 12345:
				// msg.obj may be null, which picks the else branch below.
				ui.addresses = (ArrayList<AddressInfo>) msg.obj;
				Intent intent = ui.getIntent();
				// Index 1 of the stored login state becomes ui.userToken. That value fills the
				// phone field and goes into the GetBuy_FanHuiZhi built in
				// SubmitOrderClickListener.
				String[] user = PrefsStore.getInstance().getLoginState(ui);
				ui.userToken = user[1];

				// Only the first address is used. A non-null but empty list throws here and ends
				// in the catch below, which skips the button and price refresh.
				if (ui.addresses != null) {
					String recipientName = ui.addresses.get(0).getName();
					String phone = ui.addresses.get(0).getPhone();

					ui.phoneView.setText(ui.userToken);
					String address = ui.addresses.get(0).getAddress();
					String postcode = ui.addresses.get(0).getPostcode();

					// These are static fields, so the recipient details outlive this activity.
					UserInfo.recipientName = recipientName;
					UserInfo.phone = phone;
					UserInfo.address = address;
					UserInfo.postcode = postcode;
					ui.orderParams.put("name", recipientName);
					ui.orderParams.put("phone", phone);
					ui.orderParams.put("address", address);
					ui.orderParams.put("postcode", postcode);
					ui.setAddress(UserInfo.recipientName, UserInfo.phone,
							UserInfo.address, UserInfo.postcode);
					// Both branches read the same serializable extra. Its first item's id becomes
					// UserInfo.courseId; for example, id 57 gives "57".
					ui.items = (ArrayList<ShopClassListItemDetail>) intent
							.getSerializableExtra("com.ht.exam.ser");
					UserInfo.courseId = ui.items.get(0).getIdString() + "";
				} else {
					ui.orderParams.put("name", "");
					ui.orderParams.put("phone", "");
					ui.orderParams.put("address", "");
					ui.orderParams.put("postcode", "");
					ui.items = (ArrayList<ShopClassListItemDetail>) intent
							.getSerializableExtra("com.ht.exam.ser");
					UserInfo.courseId = ui.items.get(0).getIdString() + "";

				}
				ui.updateButtons();
				ui.updatePrice();
				break;
			// Fetched order: each course of ui.order becomes a ShopClassListItemDetail marked
			// "dingdan".
			case 999:
				ui.order = (OrderDetail) msg.obj;
				ui.items = new ArrayList<ShopClassListItemDetail>();

				for (int i = 0; i < ui.order.getCourses().size(); i++) {
					ShopClassListItemDetail shopClassListItemDetail = new ShopClassListItemDetail();
					Log.e("orderfrom_orderfrom",ui.order.getCourses().get(i).getCourseId()+"");
					shopClassListItemDetail.setIdString(ui.order.getCourses()
							.get(i).getCourseId());
					shopClassListItemDetail.setTitleString(ui.order
							.getCourses().get(i).getCourseName());
					// Each rebuilt item carries the whole order's price, so a two-course order
					// lists that price twice.
					shopClassListItemDetail.setPriceString(ui.order.getPrice());
					shopClassListItemDetail.setBK("dingdan");
					ui.items.add(shopClassListItemDetail);
				}
				ui.phoneView.setText(ui.userToken);

				ui.updateButtons();
				ui.updatePrice();
				break;

			// 生成跳转链接
			case 1002:
				// Both result codes hide the progress indicator before anything else.
				ui.hideProgress();
				GetBuy_FanHuiZhi getBuy_FanHuiZhi = (GetBuy_FanHuiZhi) msg.obj;
				if (getBuy_FanHuiZhi != null) {
					// Replaces the buy money the runnable set from ui.originalPrice with
					// ui.totalPrice, and adds ui.orderIds as the course ids.
					getBuy_FanHuiZhi.setBuymoney(ui.totalPrice);
					getBuy_FanHuiZhi.setCourseIds(ui.orderIds);

					Intent intent1 = new Intent();
					intent1.setClass(ui, PaySuccessActivity.class);
					intent1.putExtra("paysuccess", "order");
					// "isweb" carries ui.payOnWeb, which the payment-client controls clear.
					intent1.putExtra("isweb", ui.payOnWeb);
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.paysuccess.ser",
							getBuy_FanHuiZhi);
					intent1.putExtras(bundle);
					ui.startActivity(intent1);
				} else {
					Toast.makeText(ui.context, "获取订单失败！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 1003:
				ui.hideProgress();
				Toast.makeText(ui.context, "生成订单错误", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
