/*
 * Runs on the register screen's thread and turns the results of code and registration requests
 * into dialogs, toasts and button state, keyed by what code. Codes 1, 3, 13, 15, 16 and 17 dismiss
 * the progress dialog, while 11, 14 and 18 leave it as is. Error paths make the register button
 * clickable again so the user can submit once more.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util.AppUtils2;

import com.hx.jianzhu.exam.R;

class RegisterHandler extends Handler {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 注册成功
			activity.progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity, R.style.dialog);
			// Not cancelable, so the only way out is the login button, which leaves registration.
			builder.setCancelable(false);
			builder.setTitle("提示").setMessage("你已注册成功,用户名为" + activity.phoneNumber)
					.setPositiveButton("去登陆",
							new LoginDialogClickListener(this));
			builder.create().show();
			break;
		case 3:
			// 注册失败
			activity.progressDialog.dismiss();
			// An existing toast is reused through setText so a new error replaces the one showing
			// instead of queueing behind it.
			if (activity.toast == null) {
				if (!AppUtils2.isNetworkAvailable(activity)) {
					activity.showToast(activity
							.getString(R.string.notice_network_error));
				} else {
					activity.showToast(activity
							.getString(R.string.notice_connect_server_error));
				}
			} else {
				if (!AppUtils2.isNetworkAvailable(activity)) {
					activity.toast.setText(R.string.notice_network_error);
					activity.toast.show();
				} else {
					activity
							.toast
							.setText(R.string.notice_connect_server_error);
					activity.toast.show();
				}
			}
			activity.registerButton.setClickable(true);
			break;
		case 11:
			// 获取错误
			String codeError = (String) msg.obj;
			Toast.makeText(activity, codeError, Toast.LENGTH_LONG).show();
			// Clears the wrong code so the user types it again.
			activity.verificationCodeInput.setText("");
			break;
		case 13:
			activity.progressDialog.dismiss();
			String inputError = (String) msg.obj;
			Toast.makeText(activity, inputError, Toast.LENGTH_LONG).show();
			activity.registerButton.setClickable(true);
			break;
		case 14:
			// 有错误时提示
			String requestError = (String) msg.obj;
			Toast.makeText(activity, requestError, Toast.LENGTH_LONG).show();
			activity.registerButton.setClickable(true);
			break;
		// 17 falls through and is handled exactly like 15.
		case 17:
		case 15:
			activity.progressDialog.dismiss();
			String serverError = (String) msg.obj;
			Toast.makeText(activity, serverError, Toast.LENGTH_LONG)
					.show();
			activity.registerButton.setClickable(true);
			break;
		case 16:
			// 用户已被分配
			activity.progressDialog.dismiss();
			AlertDialog.Builder usedBuilder = new AlertDialog.Builder(
					activity, R.style.dialog);
			usedBuilder.setMessage("您的手机号已经注册,不能重复注册请登陆")
					.setPositiveButton("登录", new LoginClickListener(this))
					.setNegativeButton("注册",
							new RegisterByPhoneDialogClickListener(this))
					.setCancelable(false).setTitle("温馨提示");
			usedBuilder.create().show();
			break;
		case 18:
			// 获取验证码
			activity.startResendCountdown();
			// Keeps the server's code for comparison on submit; with resendEnabled false the
			// submit listener accepts codes, while true makes it reject them as expired.
			activity.verificationCode = (String) msg.obj;
			activity.resendEnabled = false;
			break;
		}

	}

}
