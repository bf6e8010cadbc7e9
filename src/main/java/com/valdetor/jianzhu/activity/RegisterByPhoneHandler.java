/*
 * Turns background results of phone registration into UI actions by what code. Code 2 carries the
 * verification code and moves on to the register screen with the saved number; the other codes
 * show a toast, and codes 1 and 3 also make the send-code button clickable again.
 */
package com.valdetor.jianzhu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RegisterByPhoneHandler extends Handler {

	final RegisterByPhoneActivity activity;

	RegisterByPhoneHandler(RegisterByPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every code's obj is read as a String; code 2 treats it as the verification code.
		String content = (String) msg.obj;
		switch (msg.what) {
		case 1:
			// 网络错误或服务器繁忙，请重试!
			this.activity.showToast(this.activity.hostActivity, content);
			this.activity.sendCodeButton.setClickable(true);
			break;
		case 2:
			// 成功，向注册界面传递内容
			Bundle extras = new Bundle();
			extras.putString("phoneNumber",
					this.activity.phoneNumber);
			extras.putString("verification", content);
			RegisterActivity.start(this.activity.hostActivity, extras);
			this.activity.finish();
			break;
		// TIME_ERROR is shown as it is; any other refusal text is replaced by a generic retry
		// message.
		case 3:
			// 获取验证码出现错误
			if (content.equals("TIME_ERROR")) {
				// 发送验证码过于频繁 请稍后重试
				this.activity
						.showToast(this.activity.hostActivity, content);
				this.activity.sendCodeButton.setClickable(true);
			} else {
				// 请确保你的手机畅通 稍后重试
				this.activity.showToast(this.activity.hostActivity,
						"获取验证码错误请重试");
				this.activity.sendCodeButton.setClickable(true);
			}
			break;
		case 4:
			// 手机号格式错误
			this.activity.showToast(this.activity.hostActivity, content);
			break;
		case 5:
			// 用户已经存在
			this.activity.showToast(this.activity, content);
			break;
		case 6:
			// 无网络连接
			this.activity.showToast(this.activity, content);
			break;
		default:
			break;
		}

	}

}
