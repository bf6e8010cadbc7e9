/*
 * Performs an Alipay SDK payment for an order string and passes the SDK's raw result string back
 * to the host activity's handler.
 */
package com.valdetor.jianzhu.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPaymentTask implements Runnable {

    final PaySuccessHelper host;

    private final String payInfo;

    AlipayPaymentTask(PaySuccessHelper host, String payInfo) {
        this.host = host;
        this.payInfo = payInfo;
    }

    /**
     * pay() blocks until the payment flow ends, so run() belongs on a worker thread; what=1 tells
     * the handler that obj holds the unparsed result.
     */
    @Override
	public void run() {
		// 构造PayTask 对象
		// 实例化支付宝手机客户端支付的支付对象
		PayTask alipay = new PayTask(this.host.activity);
		// 调用支付宝手机客户端支付的支付功能接口获取支付宝支付返回的字符串数据
		String result = alipay.pay(payInfo);
		// 构造返回消息对象报文
		Message msg = new Message();
		// 表示支付
		msg.what = 1;
		// 返回支付结果
		msg.obj = result;
		// 发送给主线程处理
		this.host.activity.handler.sendMessage(msg);
	}

}
