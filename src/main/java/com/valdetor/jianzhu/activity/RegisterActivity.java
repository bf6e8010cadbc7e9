/*
 * Second step of phone registration. It receives the phone number and the verification code sent
 * to it, checks the typed code, password and confirmation locally, then registers on a background
 * thread through AccountApi. Device details go to LeanCloud before registering and again, with the
 * new user id, after success. Background results are posted as messages carrying a text and a
 * code; on success the login state is stored and the screen closes. Back navigation reopens
 * RegisterByPhoneActivity, and a 60-second countdown drives the resend button.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.net.AccountApi;

import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.CountdownTimer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends BasicActivity {
	
	/**
	 * Both are read from the launching intent's extras; the typed code must equal
	 * verificationCode.
	 */
	String phoneNumber, verificationCode;
	private ImageButton backButton = null;
	EditText verificationCodeInput, passwordInput, confirmPasswordInput;
	Button registerButton;

	/* 倒计时显示 */
	private final int initialStep = 1;
	private ResendCountdownTimer resendTimer;
	private Button resendButton;
	private TextView titleView;

	private final int retryLimit = 3;


	/*------------------handler-----------------------*/
	private static final int MSG_CODE_ERROR = 11;
    /**
     * These codes, with MSG_CODE_ERROR above, are the what values used with postMessage and the
     * handlers; success uses the literal 1.
     */
    private static final int MSG_INPUT_ERROR = 13;
    private static final int MSG_CODE_REQUEST_FAILED = 14;
    private static final int MSG_SERVER_BUSY = 15;
    private static final int MSG_MOBILE_USED = 16;
    private static final int MSG_MOBILE_ERROR = 17;
    private static final int MSG_CODE_SENT = 18;
    /**
     * Shared by validatePassword, which reuses it, and showToast, which replaces it each call.
     */
    Toast toast = null;
    ProgressDialog progressDialog = null;
    
    
    /**
     * A null extras Bundle is accepted here, but onCreate reads getIntent().getExtras() directly
     * and expects "phoneNumber" and "verification" in it.
     */
    public static void start(Activity context, Bundle extras) {
		Intent intent = new Intent();
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.setClass(context, RegisterActivity.class);
		context.startActivity(intent);
	}
    
    public String getDeviceId(Context context) {     
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);     
        // Needs the READ_PHONE_STATE permission; the value is sent as device_name in both
        // LeanCloud records.
        return tm.getDeviceId(); //IMEI
    }
    private String osVersion,deviceModel,deviceManufacturer;
    private String sdkVersion,deviceName,deviceBrand,deviceBoard,deviceFingerprint,versionName;
    private PrefsStore accountManager;
    
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_ui);	
		accountManager = PrefsStore.getInstance();
		phoneNumber = getIntent().getExtras().getString("phoneNumber");
		verificationCode = getIntent().getExtras().getString("verification");
		ArchitectureApplication.getInstance().registerActivity(this);
		
		AVObject querySDK = new AVObject("android_register_before");
		osVersion = Build.VERSION.RELEASE; 
	    deviceModel = Build.MODEL; 
	    deviceManufacturer = Build.MANUFACTURER;
	    sdkVersion = Build.VERSION.SDK;
	    deviceName =getDeviceId(this);
	    deviceBrand = Build.BRAND;
	    deviceBoard = Build.BOARD;
	    deviceFingerprint = Build.FINGERPRINT;
	    versionName = AppUtils2.getAppVersionName(this);
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("device_model", deviceModel);
	    map.put("device_manufacturer", deviceManufacturer);
	    map.put("os_version", osVersion);
	    map.put("device_name", deviceName);
	    map.put("device_brand", deviceBrand);
	    map.put("device_board", deviceBoard);
	    map.put("device_manuid", deviceFingerprint);
	    map.put("versionName", versionName);
	    querySDK.put("registerBefore", map);
	    // saveInBackground uploads the record asynchronously, so onCreate does not wait on the
	    // network.
	    querySDK.saveInBackground();
	     
		// 賦以視圖對象
		bindViews();
		// 注冊監聽
		initListeners();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("注册");
		progressDialog.setMessage("注册中...");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		//延迟0.2秒中弹出键盘
        Timer timer = new Timer();
		// Runs ShowKeyboardTask once after 200 ms, on the Timer's own background thread rather
		// than the UI thread.
		timer.schedule(new ShowKeyboardTask(), 200);
	}

	/* 弹出键盘 */
	class ShowKeyboardTask extends TimerTask {
		@Override
		public void run() {
			InputMethodManager imm = (InputMethodManager) passwordInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard, so it appears only if it is hidden at that
			// moment.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 視圖變量賦值
	private void bindViews() {
		verificationCodeInput = (EditText) findViewById(R.id.verificationcode);
		passwordInput = (EditText) findViewById(R.id.setpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.confirmpassword);
		registerButton = (Button) findViewById(R.id.registerBtn);
		backButton = (ImageButton) findViewById(R.id.back);
		resendButton = (Button) findViewById(R.id.resend);
		titleView = (TextView) findViewById(R.id.top_title);
	}

	private void initListeners() {
		titleView.setText("填写验证码");
		backButton.setOnClickListener(new BackToPhoneStepClickListener());
		// These are the package-level listener classes built with this activity, not the inner
		// classes of the same names below.
		registerButton.setOnClickListener(new com.valdetor.jianzhu.activity.RegisterSubmitClickListener(this));
		resendButton.setOnClickListener(new com.valdetor.jianzhu.activity.GetVerifyCodeClickListener(this));
	}

	// 注册按鈕上的監聽事件
	class RegisterSubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 執行注冊邏輯
			String code = verificationCodeInput.getText().toString();
			String password = passwordInput.getText().toString();
			String confirmPassword = confirmPasswordInput.getText().toString();

			// Checks run in order and stop at the first failure, each with its own toast: empty
			// code, wrong code, empty password, empty confirmation, mismatch, then length.
			if (isEmpty(code)) {
				showToast("验证码不能为空");
				return;
			}

			// Only the typed code is trimmed, so " 1234 " matches "1234"; passwords are compared
			// as typed.
			if (!isSameString(code.trim(), verificationCode)) {
				showToast("验证码错误，请重新 输入");
				return;
			}

			if (isEmpty(password)) {
				showToast("密码不能为空");
				return;
			}

			if (isEmpty(confirmPassword)) {
				showToast("确认密码不能为空");
				return;
			}

			if (!isSameString(password, confirmPassword)) {
				showToast("密码与确认密码不一致");
				return;
			}
			
			if(!validatePassword(password)){
				return;
			} else {
				// Checked before the dialog is shown, so an offline tap gives a toast and no
				// spinner. RegisterRequestTask checks again before sending.
				if(!AppUtils2.isNetworkAvailable(RegisterActivity.this)){
					showToast("出错了, 再试一次吧");
				} else {
					progressDialog.show();
					new Thread(new RegisterRequestTask(phoneNumber, password)).start();
				}
			}
		}
	}

	/**
	 * Runs on its own Thread so the AccountApi request stays off the UI thread; it touches no
	 * views and reports only by posting to handler.
	 */
	class RegisterRequestTask implements Runnable {
		private String phoneNumber, password;
		
		public RegisterRequestTask(String telPhone, String password) {
			this.phoneNumber = telPhone;
			this.password = password;
		}
		@Override
		public void run() {
			if(AppUtils2.isNetworkAvailable(RegisterActivity.this)){
				String urlForRequest = AccountApi.registerUrl(phoneNumber,"1", password);
				// Read as: [0] is "1" for success or "0" for failure; on success [1] is the user
				// id and [2] is stored with it as login state; on failure [1] names the reason.
				String registerResult[] = AccountApi.parseStuInfo(urlForRequest);
				// 注册成功
				if (registerResult[0].equals("1")) {
					String userId = registerResult[1];
	                AVObject querySDK = new AVObject("android_register_success");
	                Map<String, Object> map = new HashMap<String, Object>();
	                map.put("device_model", deviceModel);
	                map.put("device_manufacturer", deviceManufacturer);
	                map.put("os_version", osVersion);
	                map.put("device_name", deviceName);
	                map.put("device_brand", deviceBrand);
	                map.put("device_board", deviceBoard);
	                map.put("device_manuid", deviceFingerprint);
	                map.put("versionName", versionName);
	                map.put("userid", userId);
	                try {
						// Adds the manifest meta-data value "leancloud"; if the package lookup
						// throws NameNotFoundException the record is saved without it.
						map.put("leancloud", getPackageManager().getApplicationInfo(
								getPackageName(), PackageManager.GET_META_DATA).metaData.getString("leancloud"));
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
	                querySDK.put("registerSuccess", map);
	                querySDK.saveInBackground();
	                // Login state is stored before the success message is posted, so it is in
	                // place when the handler reacts.
	                accountManager.saveLoginState(RegisterActivity.this, registerResult[1], registerResult[2], password);
					postMessage(handler, "注册成功", 1);
				}
				// 注册失败,給出提示
				else if (registerResult[0].equals("0")) {
					if (registerResult[1].equals("MOBILE_USED")) {
						postMessage(handler, "手机号已被使用,", MSG_MOBILE_USED);
					} else if (registerResult[1].equals("MOBILE_ERROR")) {
						postMessage(handler, "手机号码格式错误,手机格式错误请换用其他手机号", MSG_MOBILE_ERROR);
					} else {// error
						// Any failure reason other than the two above, and any first element other
						// than "1" or "0", is reported with MSG_SERVER_BUSY.
						postMessage(handler, "服务器繁忙,请稍后重试", MSG_SERVER_BUSY);
					}
				} else {
					postMessage(handler, "服务器繁忙或网络错误,请稍后重试", MSG_SERVER_BUSY);
				}
			}
			else{
				// No network also uses MSG_SERVER_BUSY; only the text tells it apart.
				postMessage(handler, "网络错误请,请检查网络连接后重试", MSG_SERVER_BUSY);
			}
			
		}
		
	}


	/** Results of registering and of resending the code go to the top-level RegisterHandler. */
	Handler handler = new RegisterHandler(this);

	/** 注册成功、失败提示 */
	@SuppressLint("HandlerLeak")
	Handler innerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 把彈出框去掉
			progressDialog.dismiss();
			// The dialog is dismissed above for every code, unknown ones included, before the
			// switch runs.
			int code = msg.what;
			// postMessage always fills obj with the text to show.
			String describesStr = msg.obj.toString();
			switch (code) {
				// Success shows the text and closes this screen.
				case 1 : { /* 注册成功 */
					showToast(describesStr);
					RegisterActivity.this.finish();
					break;
				}
				case MSG_SERVER_BUSY :
				case MSG_CODE_ERROR :
				case MSG_CODE_SENT :
				case MSG_CODE_REQUEST_FAILED :
				case MSG_MOBILE_USED :
				case MSG_MOBILE_ERROR : {/* 服务器繁忙,请稍后重试,注册失败 */
					showToast(describesStr);
					break;
				}
				// An input error clears both password fields as well as showing the text.
				case MSG_INPUT_ERROR : {
					passwordInput.setText("");
					confirmPasswordInput.setText("");
					showToast(describesStr);
					break;
				}
				default : {
					break;
				}
			}

		}

	};

	/**
	 * 验证当前密码是否合法
	 * 
	 * @param password
	 */
	public boolean validatePassword(String password) {
		// Valid means not blank and 6 to 20 characters inclusive: "abc12" (5) fails with
		// R.string.enterpassword, "abc123" passes.
		boolean valid = false;
		if (AppUtils2.isBlank(password)) {
			// The toast is created only when the field is null and otherwise reused through
			// setText.
			if (toast == null) {
				toast = Toast
						.makeText(this, R.string.notice_input_empty_password,
								Toast.LENGTH_SHORT);
			}
			toast.setText(R.string.notice_input_empty_password);
			toast.show();
		} else if (password.length() > 20 || password.length() < 6) {
			if (toast == null) {// 密碼長度不符合要求
				toast = Toast.makeText(this, R.string.enterpassword,
						Toast.LENGTH_SHORT);
			}
			toast.setText(R.string.enterpassword);
			toast.show();
		} else {
			valid = true;
		}
		return valid;
	}

	/** 发送消息的工具方法 */
	final void postMessage(Handler h, String describesStr, int typeCode) {
		// Message.obtain takes a recycled Message from the global pool; sendMessage hands it to
		// the handler's Looper thread, so text from a background thread is handled there.
		Message m = Message.obtain();
		m.what = typeCode;
		m.obj = describesStr;
		h.sendMessage(m);
	}

	/** 返回按鈕 */
	class BackToPhoneStepClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			RegisterActivity.this.finish();
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this,RegisterByPhoneActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * 纠错机制---如果密碼的兩次输入不一致时 1.判断兩個输入密碼是否为空 2.判断兩次密碼字符串内容一致性
	 */
	final boolean isEmpty(String str) {
		return (str.equals("") || str == null);
	}

	boolean isSameString(String str1, String str2) {
		// Null on either side gives false, so two nulls never count as equal.
		return ((str1 != null) && (str2 != null) && str1.equals(str2));
	}

	/* 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home both open the phone step and finish this screen; the event still goes on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this,RegisterByPhoneActivity.class);
			startActivity(intent);
			RegisterActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 倒计时 60s 重发 */
	boolean resendEnabled = false;

	final void startResendCountdown() {
		// The button is disabled until the new timer's onFinish, and the label starts at 60 s.
		resendEnabled = false;
		resendButton.setText("重新发送(60s)");
		resendButton.setClickable(false);
		resendTimer = new ResendCountdownTimer();
		resendTimer.start();

	}

	/* 倒计时 */
	class ResendCountdownTimer extends CountdownTimer {

		public ResendCountdownTimer() {
			super(1000 * 60, 1000,new Date().getTime() + 1000 * 60, false);
		}

		@Override
		public void onTick(long millisUntilFinished, int step) {
			// 倒计时中,禁用按鈕
			if (resendButton != null) {
				// Integer division truncates, e.g. 45 999 ms left shows "重新发送(45s)".
				resendButton
						.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
				resendButton.setClickable(false);
			}
		}

		@Override
		public void onFinish() {
			// resetResendButton restores the label from R.string.netschool_register_resend and
			// cancels the timer.
			resetResendButton();
			resendButton.setClickable(true);
			resendEnabled = true;
		}
	}

	/**
	 * Restores the label and enables the button when it exists, then cancels any countdown; with
	 * no countdown started, the timer step does nothing.
	 */
	private void resetResendButton() {
		if (resendButton != null) {
			resendButton
					.setText(this.getResources().getString(R.string.netschool_register_resend));
			resendButton.setClickable(true);
			resendEnabled = true;
		}
		if (resendTimer != null) {
			resendTimer.cancel();
		}
	}

	/** 重发按鈕的監聽 */
	class GetVerifyCodeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			confirmPasswordInput.setFocusable(true);
			// pendingTask runs on a new thread on each tap.
			new Thread(pendingTask).start();
		}
	}

	private class VerifyCodeRunnable implements Runnable {
		@Override
		public void run() {
			System.out.println("短信验证返回结果是       ");
		}

	}
	/**
	 * The package-level VerifyCodeRunnable, built at field initialisation with this activity.
	 */
	Runnable pendingTask = new com.valdetor.jianzhu.activity.VerifyCodeRunnable(this);

	final void showToast(String msg) {
		// Makes a fresh toast on every call and stores it in the shared field.
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	private void sendHandlerMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	public static boolean isValidValue(String value) {
		// True only for a non-null string that is neither "" nor "0": "0" gives false, "10" gives
		// true.
		return value != null && !value.equals("") && !value.equals("0");
	}

}
