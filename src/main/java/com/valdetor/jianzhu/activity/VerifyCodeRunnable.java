/*
 * Requests a verification code for the stored phone number and reports back to the register
 * handler by what code: 18 with the code on success, 11 when the server refuses, 14 on any other
 * reply.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.net.AccountApi;

class VerifyCodeRunnable implements Runnable {

    final RegisterActivity activity;

    VerifyCodeRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
		// 发送验证码
		String codeUrl = AccountApi.sendCodeUrl(this.activity.phoneNumber);
		String verCodeResult[] = AccountApi.parseCode(codeUrl);
		// 有验证码
		if (verCodeResult[0].equals("1")) {
			// 获取验证码
			this.activity.postMessage(
					this.activity.handler, verCodeResult[1], 18);
		}
		// 获取验证码失败
		else if (verCodeResult[0].equals("0")) {
			this.activity.postMessage(this.activity.handler,
					"获取验证码错误", 11);
		} else {
			this.activity.postMessage(this.activity.handler,
					"服务器繁忙或网络不畅,请稍后重试", 14);
		}
	}

}
