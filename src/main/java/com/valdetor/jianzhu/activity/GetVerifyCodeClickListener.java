/*
 * Runs the register screen's pending code request on the shared executor when a network is
 * available; otherwise posts an error text with what code 15, which RegisterHandler shows as a
 * toast.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

import app.util.AppUtils2;
import app.util.TaskExecutor;

class GetVerifyCodeClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    GetVerifyCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		// 判断网络是否正常
		if (AppUtils2.isNetworkAvailable(this.activity)) {
			// 获取验证码
			TaskExecutor.getInstance().execute(this.activity.pendingTask);
		} else {
			// 提示网络有问题
			activity.postMessage(
					this.activity.handler, "网络错误请,请检查网络连接后重试", 15);
		}
	}

}
