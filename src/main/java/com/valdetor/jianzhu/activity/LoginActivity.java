/*
 * Shows the account login screen and, on start, uses the stored login state to decide whether to
 * skip it. A stored user with a saved exam type goes straight to MainTabActivity, while one
 * without an exam type is handed to the activity's handler as message 1. The screen's buttons are
 * wired to listener classes that receive this activity, and background work reports back through
 * handler using the MSG_ codes. Each creation also saves this device's build details and app
 * version as a new record in the cloud class android_login_before. CachedLoginTask turns a subject
 * lookup for a user into a stored exam type and a result message.
 */
package com.valdetor.jianzhu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.CategoryTag;
import com.valdetor.jianzhu.net.DataRepository;
import com.valdetor.jianzhu.service.VideoDownLoadService;
import com.valdetor.widget.util.LoginDialog;

import app.storage.PrefsStore;
import app.util.AppUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号登录
 * 
 * 
 */
public class LoginActivity extends BasicActivity {
	/**
	 * Codes posted to handler in the what field; they must stay distinct from each other and from
	 * MSG_REQUEST_CODE (1), since all of them share one handler.
	 */
	public static final int MSG_LOGIN_SUCCESS_CODE = 2;
	public static final int MSG_LOGIN_PENDING_CODE = 3;
	public static final int MSG_LOGIN_FAILED_CODE = 5;
	public static final int MSG_EXAM_TYPE_RESULT = 6;
	public static final int MSG_NETWORK_ERROR = 7;
	private static final int MSG_REQUEST_CODE = 1;
	Button loginButton = null;
	ImageView registerImage = null;
	private TextView forgetPasswordText = null;
	EditText usernameInput = null;
	EditText passwordInput = null;
	private Button enterButton = null;
	// 加载进度条
	private LoginDialog loadingDialog;
	public String enteredUsername = null;
	public String enteredPassword = null;
	Toast toast = null;
	/**
	 * CachedLoginTask and sendMessageWhat both post to this one handler, which is built with this
	 * activity when the activity is constructed.
	 */
	Handler handler = new LoginHandler(this);
	Runnable pendingTask = new LoginTask(this);
	/**
	 * Set only when a stored login exists but no exam type is saved, just before message 1 is
	 * sent.
	 */
	String userId;
	/**
	 * Filled in onCreate from Build and the telephony service, then sent in the
	 * android_login_before record; sdkVersion is read but not put into that record.
	 */
	String osVersion;
	String deviceModel;
	String deviceManufacturer;
	private String sdkVersion;
	String deviceId;
	String deviceBrand;
	String deviceBoard;
	String deviceFingerprint;
	String appVersion;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// getLoginState must return at least two entries; index 0 is the stored user id, and the
		// screen is skipped only when both entries are non-empty.
		String[] userInfo = PrefsStore.getInstance().getLoginState(this);
		if (userInfo[0] != null && !userInfo[0].equals("")
				&& !userInfo[1].equals("") && userInfo[1] != null) {
			// A blank tid means no exam type has been chosen; getExamType must return a map
			// holding the tid key, or this line throws.
			if (PrefsStore.getInstance().getExamType(this).get("tid").equals("")) {
				// No exam type stored (a new account): ask the server as logging in does (message 1).
				userId = userInfo[0];
				sendMessageWhat(1);
			} else {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainTabActivity.class);
				startActivity(intent);
				// finish only schedules the close, so the rest of onCreate still runs: the layout
				// is inflated and the device record is sent.
				finish();
			}
		}
		setContentView(R.layout.activity_login_ui);

		ArchitectureApplication.getInstance().registerActivity(this);

		bindViews();
		bindClickListeners();

		osVersion = android.os.Build.VERSION.RELEASE;
		deviceModel = android.os.Build.MODEL;
		deviceManufacturer = Build.MANUFACTURER;
		sdkVersion = android.os.Build.VERSION.SDK;
		deviceId = getDeviceId(this);
		deviceBrand = Build.BRAND;
		deviceBoard = Build.BOARD;
		deviceFingerprint = Build.FINGERPRINT;
		appVersion = AppUtils2.getAppVersionName(this);

		// One new record is saved in the background on every onCreate, whether or not the login
		// screen stays open; the device details sit under the single LoginBefore key as one map
		// rather than as separate columns.
		AVObject checkLoginBefore = new AVObject("android_login_before");
		Map<String, String> group = new HashMap<String, String>();
		group.put("device_model", deviceModel);
		group.put("device_manufacturer", deviceManufacturer);
		group.put("os_version", osVersion);
		group.put("device_name", deviceId);
		group.put("device_brand", deviceBrand);
		group.put("device_board", deviceBoard);
		group.put("device_manuid", deviceFingerprint);
		group.put("versionName", appVersion);
		checkLoginBefore.put("LoginBefore", group);
		checkLoginBefore.saveInBackground();
		ArchitectureApplication.getInstance().registerActivity(this);
	}

	/**
	 * Builds the dialog lazily and reuses it until hideLoading drops it, so repeated calls show
	 * the same dialog.
	 */
	final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoginDialog.create(LoginActivity.this);
			loadingDialog.setCancelable(true);
			loadingDialog.setTip("loading");
		}
		loadingDialog.show();
	}

	/**
	 * Dropping the reference after dismissing makes the next showLoading build a fresh dialog;
	 * with no dialog, the call does nothing.
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.setCancelable(true);
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void bindClickListeners() {
		forgetPasswordText.setOnClickListener(new LoginForgetPasswordClickListener(this));
		loginButton.setOnClickListener(new LoginButtonListener(this));
		registerImage.setOnClickListener(new LoginRegisterClickListener(this));
		enterButton.setOnClickListener(new LoginExamClickListener(this));
	}

	/**
	 * Back stops the download service and asks the application to exit before the default key
	 * handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			stopService(new Intent(LoginActivity.this,
					VideoDownLoadService.class));
			ArchitectureApplication.getInstance().exitApp();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void bindViews() {
		loginButton = (Button) findViewById(R.id.login_button);
		registerImage = (ImageView) findViewById(R.id.register_imageview);
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		forgetPasswordText = (TextView) findViewById(R.id.forget_password);
		enterButton = (Button) findViewById(R.id.enter_button);
	}

	void showToast(String info) {
		toast = Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Posts an empty message carrying the given code to handler; onCreate calls it with 1.
	 */
	void sendMessageWhat(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Looks up the user's subjects and reports through handler. A NOT_FOUND error gives
	 * MSG_EXAM_TYPE_RESULT with "1". A subject list with records gives MSG_EXAM_TYPE_RESULT with "2". No
	 * response, no records or an unreadable list give MSG_NETWORK_ERROR.
	 */
	class CachedLoginTask implements Runnable {
		private String username;

		public CachedLoginTask(String passUsername) {
			this.username = passUsername;
		}

		@Override
		public void run() {
			String requestResult = DataRepository.getInstance().fetchUserSubject(username);
			String subjectId = null;
			String subjectName = null;
			if (requestResult != null) {
				JSONObject information;
				try {
					information = new JSONObject(requestResult);
					// An object response with no error key, or with any error other than
					// NOT_FOUND, sends no message at all.
					if (information.has("error")) {
						if ("NOT_FOUND".equals(information.getString("error"))) {
							Message logininformation = Message.obtain();
							logininformation.obj = "1";
							logininformation.what = MSG_EXAM_TYPE_RESULT;
							handler.sendMessage(logininformation);
						}
					}
				} catch (JSONException e) {
					// not an object: the response is a list of subjects
					try {
						JSONArray jsonArray = new JSONArray(requestResult);
						Log.e("jsonArray111", jsonArray.toString());
						// An empty array also sends no message.
						if (jsonArray.length() > 0) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							// If either key is missing, both values stay null and loadExamTags is
							// called with a null id.
							if (jsonObject.has("subject_id")
									&& jsonObject.has("subject_name")) {
								subjectId = jsonObject.getString("subject_id");
								subjectName = jsonObject.getString("subject_name");
							}
							List<CategoryTag> chapterList = DataRepository.getInstance()
									.loadExamTags(subjectId);

							// Only the first subject and its first chapter are stored; e.g.
							// subject 12 with chapters [A, B] saves 12 together with A's id and
							// name.
							if (chapterList != null && !chapterList.isEmpty()) {
								PrefsStore.getInstance().saveExamType(LoginActivity.this,
										subjectId, chapterList.get(0).getId(),
										subjectName, chapterList.get(0).getName());
								Message logininformation = Message.obtain();
								logininformation.obj = "2";
								logininformation.what = MSG_EXAM_TYPE_RESULT;
								handler.sendMessage(logininformation);
							} else {
								handler.sendEmptyMessage(MSG_NETWORK_ERROR);
							}

						}
					} catch (Exception e2) {
						handler.sendEmptyMessage(MSG_NETWORK_ERROR);

					}
				}
			} else {
				handler.sendEmptyMessage(MSG_NETWORK_ERROR);
			}

		}
	}

	/**
	 * Reads the device id through TelephonyManager; the platform requires the READ_PHONE_STATE
	 * permission for this call and throws SecurityException without it.
	 */
	public String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

}
