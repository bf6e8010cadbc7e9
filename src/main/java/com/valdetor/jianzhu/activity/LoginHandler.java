/*
 * Drives the login flow through message codes. 10001 shows loading and runs the activity's pending
 * task; 111 stores the returned user id and saved login, reports device details to an AVObject and
 * continues with message 1; 1 starts CachedLoginTask; the exam-type result opens MainTabActivity
 * or ExamTypeSelect. Code 2 shows a failure toast matched to the server's error code and
 * re-enables the buttons, and the network-error code hides loading with a toast.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.hx.jianzhu.exam.R;

import app.storage.PrefsStore;
import app.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

class LoginHandler extends Handler {

	final LoginActivity activity;
	
	LoginHandler(LoginActivity owner) {
		activity=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LoginActivity.MSG_EXAM_TYPE_RESULT:
			activity.hideLoading();
			Toast.makeText(activity, "登录成功",
					Toast.LENGTH_SHORT).show();
			// msg.obj must be a non-null String; "2" opens MainTabActivity, "1" opens
			// ExamTypeSelect, and any other value only hides loading and shows the toast, staying
			// on this screen.
			String examTypeState = (String) msg.obj;
			if (examTypeState.equals("2")) {
				// When isFirstLogin returns false the flag is saved as true first; both branches
				// then open MainTabActivity with the same fade transition and finish.
				boolean isFirstLogin=PrefsStore.getInstance().isFirstLogin(activity);
				if (!isFirstLogin) {
					PrefsStore.getInstance().saveFirstLogin(activity, true);
					Intent intent = new Intent(
							activity, MainTabActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.fade,
							R.anim.hold);
					activity.finish();
				} else {
					Intent intent = new Intent(
							activity, MainTabActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.fade,
							R.anim.hold);
					activity.finish();
				}
			} else if (examTypeState.equals("1")) {
				Intent intent = new Intent(activity,
						ExamTypeSelect.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.fade,
						R.anim.hold);
				activity.finish();
			}
			break;
		case 2:
			activity.hideLoading();
			// The "msg" string comes from LoginTask's failure bundle; USER_ERROR clears both
			// inputs, OPWD_ERROR clears only the password, and any other code leaves the text.
			String errorCode = msg.getData().getString("msg");
			if (errorCode.equals("USER_ERROR")) {
				Toast.makeText(activity, "用户名不存在",
						Toast.LENGTH_SHORT).show();
				activity.usernameInput.setText("");
				activity.passwordInput.setText("");
			} else if (errorCode.equals("OPWD_ERROR")) {
				Toast.makeText(activity, "密码错误",
						Toast.LENGTH_SHORT).show();
				activity.passwordInput.setText("");
			} else {
				Toast.makeText(activity, "登录失败",
						Toast.LENGTH_SHORT).show();
			}
			// Login and register controls are made clickable again so the user can retry.
			activity.loginButton.setClickable(true);
			activity.registerImage.setClickable(true);
			break;
		case 1:
			TaskExecutor.getInstance().execute(
					activity.new CachedLoginTask(activity.userId));
			break;
		case 111:
			Bundle b = msg.getData();
			// Stored in userId first, because CachedLoginTask, started by message 1, is built
			// from userId.
			activity.userId = b.getString("userid");
			String username = b.getString("username");
			// The password saved is enteredPassword, the untrimmed text from the button listener,
			// while LoginTask logged in with a trimmed copy.
			PrefsStore.getInstance().saveLoginState(activity,
					activity.userId, username,
					activity.enteredPassword);
			// report when login success.
			AVObject loginSuccessSaver = new AVObject(
					"android_login_success");
			// The report holds device details and the user id. "username" is taken from
			// enteredUsername, the name the user typed, not the name returned by the server.
			Map<String, String> map = new HashMap<String, String>();
			map.put("device_model", activity.deviceModel);
			map.put("device_manufacturer",
					activity.deviceManufacturer);
			map.put("os_version", activity.osVersion);
			map.put("device_name", activity.deviceId);
			map.put("device_brand", activity.deviceBrand);
			map.put("device_board", activity.deviceBoard);
			map.put("device_manuid",
					activity.deviceFingerprint);
			map.put("versionName", activity.appVersion);
			map.put("userid", activity.userId);
			map.put("username", activity.enteredUsername);
			try {
				// The "leancloud" manifest meta-data value is added to the report; if the package
				// lookup fails, the report is still saved without it.
				ApplicationInfo appInfo = activity
						.getPackageManager().getApplicationInfo(
								activity.getPackageName(),
								PackageManager.GET_META_DATA);
				String leancloudKey = appInfo.metaData
						.getString("leancloud");
				map.put("leancloud", leancloudKey);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			loginSuccessSaver.put("loginSuccess", map);
			// saveInBackground returns without waiting for the upload, so message 1 follows
			// immediately.
			loginSuccessSaver.saveInBackground();
			activity.sendMessageWhat(1);
			break;
		case LoginActivity.MSG_NETWORK_ERROR:
			activity.hideLoading();
			Toast.makeText(activity, "网络异常 ，或服务器繁忙！",
					Toast.LENGTH_SHORT).show();
			break;
		case 10001:
			activity.showLoading();
			// The loading view is shown first, then the pending task is submitted to TaskExecutor.
			TaskExecutor.getInstance().execute(activity.pendingTask);
			break;
		default:
			break;
		}
	}
	
}
