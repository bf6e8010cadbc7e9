/*
 * Worker-side step of phone registration: asks the server whether the number is already registered
 * and, if it is free, requests a verification code, reporting each outcome to the activity's
 * handler by what code. Codes: 2 with the code text on success, 3 with the server's text when the
 * request is refused, 1 on any other code reply, 5 when the number is taken.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.net.AccountApi;

class PhoneCheckRunnable implements Runnable {

	final RegisterByPhoneActivity activity;

	PhoneCheckRunnable(RegisterByPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 校验该用户是否存在
		String checkUrl = AccountApi
				.checkUserUrl(this.activity.phoneInput.getText().toString());
		String checkResult = AccountApi.parseResult(checkUrl);
		// 用户不存在
		if (checkResult.equals("OK")) {
			// 请求验证码
			String codeUrl = AccountApi.sendCodeUrl(this.activity.phoneInput
					.getText().toString().trim());
			
			String verCodeResult[] = AccountApi.parseCode(codeUrl);
			// 请求验证码成功
			if (verCodeResult[0].equals("1")) {
				// 发送消息
				this.activity.postMessage(this.activity.handler,
						verCodeResult[1], 2);
			}
			// 请求验证码的时候出现错误
			else if (verCodeResult[0].equals("0")) {
				// 发送验证码过于频繁，请稍后重试！
				this.activity.postMessage(this.activity.handler,
						verCodeResult[1], 3);
			} else {
				// 网络错误或服务器繁忙，请重试!
				this.activity.postMessage(this.activity.handler,
						"服务器繁忙或网络错误,请重试", 1);
			}
		} else if (checkResult.equals("USER_USED")) {
			// 用户已存在
			this.activity.postMessage(this.activity.handler,
					"您的手机号码已被注册", 5);
		}
	}

}
