/*
 * Handles payment messages on the payment screen's thread. Message 1 carries the raw payment
 * result: its resultStatus is cut out, the signature is checked, and status 9000 starts an
 * order-sync task while other statuses report failure; message 2 signals that the sync finished
 * and reports success.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import ui.DialogUtil;
import ui.SignVerifier;
import app.util.TaskExecutor;
import app.util.UserPrefs;

import com.hx.jianzhu.exam.R;

class PaySuccessHandler extends Handler {

    final PaySuccessActivity activity;

    PaySuccessHandler(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 支付宝返回的字符串数据
		String resultString = (String) msg.obj;

		// 判断当前的handler 是属于哪个分支
		switch (msg.what) {
		case 1:
			activity.dismissProgress();
			try {

				String resultStatus = "";
				// 主要判断支付是否OK
				String result = resultString;
				// Example: for a result beginning resultStatus={9000};memo=..., index1 is 0, the
				// value starts at 0+14 and index2 is 18, so resultStatus becomes 9000.
				int index1 = result.indexOf("resultStatus=");
				int index2 = result.indexOf("};memo=");
				// 分割字符串
				resultStatus = result.substring(index1
						+ "resultStatus={".length(), index2);
				// 判断签名信息
				boolean pass = new SignVerifier(resultString)
						.verify();
				// 校验不通过
				if (!pass) {
					DialogUtil.showDialog(this.activity, "提示",
								this.activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
				} else {
					// 校验通过
					// 支付成功后进行的操作
					if (resultStatus.equals("9000")) {

						activity.showLoading("订单同步中,请耐心等待");
						TaskExecutor.getInstance()
								.execute(
										this.activity.new PayRequestTask(this.activity.orderId,
												this.activity.courseIds,
												this.activity.orderMoney,
												this.activity.userId));

					} else {
						// 如果支付失败的话 提示用户
						DialogUtil.showDialog(this.activity, "提示",
										"支付失败。", R.drawable.infoicon);
						this.activity.handleResult("lose");
					}

				}
			} catch (Exception e) {
				// Any exception, such as substring throwing when the "};memo=" marker is absent,
				// shows the raw result string in a dialog instead.
				e.printStackTrace();
				DialogUtil.showDialog(this.activity, "提示",
						resultString, R.drawable.infoicon);
			}
			break;
		case 2:
			// 关闭提示框
			activity.hideLoading();
			DialogUtil.showDialog(this.activity, "提示",
					"支付成功。", R.drawable.infoicon);
			activity.handleResult("success");
			// defaultFlag becomes 2 only on this path, after the order sync has reported success.
			UserPrefs.defaultFlag = "2";
			break;
		}
	}

}
