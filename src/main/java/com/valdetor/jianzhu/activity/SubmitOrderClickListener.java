/*
 * Routes clicks on the order-confirmation screen by view id. Submitting an order whose action is
 * "unPay" goes straight to PaySuccessActivity with a GetBuy_FanHuiZhi built from ui.order. Any
 * other action hands the order to ui.submitOrder(). The other ids open personal-information entry
 * with request code 100, clear payOnWeb or show a not-available toast.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.actui.WritePersonalInformationActivity;
import com.valdetor.jianzhu.mbean.GetBuy_FanHuiZhi;
import com.valdetor.jianzhu.model.CourseItem;

import java.util.List;

class SubmitOrderClickListener implements View.OnClickListener {

	final SubmitOrderActivityUi ui;
	/**
	 * This one Intent is shared across clicks, so extras set for the payment screen stay on it
	 * when it later opens WritePersonalInformationActivity.
	 */
	Intent intent;

	SubmitOrderClickListener(SubmitOrderActivityUi ui) {
		this.ui = ui;
		this.intent = new Intent();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			ui.onBackPressed();
			break;

		case R.id.sumbit_dd:
			if (ui.action.equals("unPay")) {
				// 已有订单
				intent.setClass(ui, PaySuccessActivity.class);
				intent.putExtra("paysuccess", "pay");
				intent.putExtra("isweb", ui.payOnWeb);
				GetBuy_FanHuiZhi getBuy = new GetBuy_FanHuiZhi(ui.userToken,
						ui.order.getOrderNo(), ui.order.getPrice());
				List<CourseItem> data = ui.order.getCourses();
				// Joins course ids with commas and then drops the trailing comma. For example, ids
				// 12 and 34 give "12,34," and then "12,34". At least one course is needed, or the
				// substring call throws.
				String cids = "";
				for (int i = 0; i < data.size(); i++) {
					Log.e("classId_classId", "classId_classId:"
							+ data.get(i).getCourseId());
					cids += data.get(i).getCourseId() + ",";
				}
				cids = cids.substring(0, cids.length() - 1);
				getBuy.setCourseIds(cids);
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.paysuccess.ser", getBuy);
				intent.putExtras(bundle);
				ui.startActivity(intent);
			} else {
				// 需要提交订单
				ui.submitOrder();
			}

			break;
		case R.id.write_personal_information:
			intent.setClass(ui, WritePersonalInformationActivity.class);
			ui.startActivityForResult(intent, 100);
			break;
		case R.id.zhifu_kehuduan_rl:
			// Both the payment-client row and its button clear ui.payOnWeb, which is later sent as
			// "isweb".
			ui.payOnWeb = false;
			break;
		case R.id.zhifu_kehuduan_btn:
			ui.payOnWeb = false;
			break;
		case R.id.is_fapiao:
			// 是否需要发票
			Toast.makeText(ui.context, "暂未开通此项功能！", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}

	}

}
