/*
 * Builds the payment string from the activity's orderId, courseIds and orderMoney, and hands it to
 * AlipayPaymentTask on a new thread.
 */
package com.valdetor.jianzhu.activity;

/**
 * 支付宝支付: 由订单号、课程和金额生成订单信息, 在子线程中调起支付,
 * 结果由 AlipayPaymentTask 交给 activity.handler
 */
class PaySuccessHelper {

	final PaySuccessActivity activity;

	PaySuccessHelper(PaySuccessActivity activity) {
		this.activity = activity;
	}

	/**
	 * 调起支付 (PayTask.pay 会阻塞, 不能在主线程中调用)
	 */
	void pay() {
		String payInfo = getOrderInfo();
		new Thread(new AlipayPaymentTask(this, payInfo)).start();
	}

	/**
	 * 订单信息
	 */
	String getOrderInfo() {
		// Each value is wrapped in double quotes. For example, orderId 123, courseIds 5,6 and
		// orderMoney 9.9 give out_trade_no="123"&subject="5,6"&total_fee="9.9".
		return "out_trade_no=\"" + activity.orderId + "\"&subject=\"" + activity.courseIds
				+ "\"&total_fee=\"" + activity.orderMoney + "\"";
	}
}
