/*
 * Checks the register form in a fixed order before sending: code still valid, typed code matches
 * the stored one, both passwords present, both pass validatePassword, then both equal. Each
 * failure posts a what code to the handler and stops; only the empty-password case shows its toast
 * directly.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.Toast;

import app.util.TaskExecutor;

class RegisterSubmitClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {

		// 判断验证码是否有效
		if (this.activity.resendEnabled) {
			// 验证码已超时

			activity.postMessage(
					this.activity.handler, "验证码超时,请重新获取验证码", 13);
			// With the code expired, the typed code is not even compared.
			return;
		}
		// 验证码正确
		if (this.activity.isSameString(
				this.activity.verificationCodeInput
						.getText().toString().trim(),
				this.activity.verificationCode)) {
			// 判断密码和确认密码是否为空
			if (this.activity.isEmpty(this.activity.passwordInput.getText()
					.toString().trim())
					|| this.activity
							.isEmpty(this.activity.confirmPasswordInput
									.getText().toString().trim())) {
				Toast.makeText(this.activity, "密码和确认密码都不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 如果密码不对 提示密码不对
			if (!this.activity.validatePassword(this.activity.passwordInput
					.getText().toString().trim())
					|| !this.activity
							.validatePassword(this.activity.confirmPasswordInput
									.getText().toString().trim())) {
				// Posted with 13, which RegisterHandler shows as a toast while re-enabling the
				// register button.
				activity.postMessage(
						this.activity.handler, "请设置密码 为6-20个字符", 13);
				return;
			}

			// 提交后显示进度
			this.activity.progressDialog.show();
			// 如果俩此输入的密码都相同
			if (this.activity.isSameString(this.activity.passwordInput.getText()
					.toString().trim(),
					this.activity.confirmPasswordInput.getText().toString()
							.trim())) {
				// 传递注册给后台信息 注册用户信息的xml

				TaskExecutor.getInstance().execute(
						this.activity.new RegisterRequestTask(
								this.activity.phoneNumber,
								this.activity.confirmPasswordInput.getText()
										.toString().trim()));
			} else {
				// The progress dialog is already showing here; code 13 dismisses it in
				// RegisterHandler.
				activity.postMessage(this.activity.handler, "密码与确认密码不一致", 13);
			}
		} else {

			// 验证码错误后 指定 给出提示
			activity.postMessage(
					this.activity.handler, "验证码错误，请重新 输入", 11);

		}
	}

}
