/*
 * Checks the entered phone number before the background check starts: no network posts code 6, a
 * malformed number posts code 4, and a valid one is saved in phoneNumber before phoneCheckTask is
 * queued on the shared executor, so later steps can read it.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils2;
import app.util.TaskExecutor;

class PhoneSubmitClickListener implements View.OnClickListener {

    final RegisterByPhoneActivity activity;

    PhoneSubmitClickListener(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		if (AppUtils2.isNetworkAvailable(this.activity)) {
			// 校验手机号格式
			if (RegisterByPhoneActivity.isValidPhone(this.activity.phoneInput
					.getText().toString().trim())) {
				// 保存用户手机号
				this.activity.phoneNumber = this.activity.phoneInput.getText()
						.toString().trim();
				TaskExecutor.getInstance().execute(
						this.activity.phoneCheckTask);
			} else {
				this.activity.postMessage(this.activity.handler,
						"手机号格式错误", 4);
			}
		} else {
			// 发送手机号码请检查网络连接
			this.activity.postMessage(this.activity.handler,
					"当前无网络连接", 6);
		}
	}

}
