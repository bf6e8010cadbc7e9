/*
 * First registration screen: it collects a phone number and wires the send-code button to
 * PhoneSubmitClickListener. The handler and phoneCheckTask fields are each built with this
 * activity, so the listeners and the task can reach its inputs and post results back. postMessage
 * and showToast are small helpers for those collaborators.
 */
package com.valdetor.jianzhu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;

/**
 * 手机号注册, step 1: the number is checked and sent a code, then RegisterActivity opens with both.
 */
public class RegisterByPhoneActivity extends BasicActivity {

	EditText phoneInput;
	Button sendCodeButton;
	String phoneNumber;
	Activity hostActivity;
	/**
	 * Created during field initialization, so it exists before onCreate runs and before any
	 * listener can fire.
	 */
	Handler handler = new RegisterByPhoneHandler(this);
	Runnable phoneCheckTask = new PhoneCheckRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_by_phone_ui);
		// The activity is registered with ArchitectureApplication, whose exitApp is what
		// StopVideoDownloadListener calls to leave the app.
		ArchitectureApplication.getInstance().registerActivity(this);
		hostActivity = this;
		phoneInput = (EditText) findViewById(R.id.phone_number);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		((TextView) findViewById(R.id.top_title)).setText("手机号注册");
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new LoginLinkClickListener(this));
		((TextView) findViewById(R.id.login_link)).setOnClickListener(new LoginLinkClickListener(this));
		sendCodeButton.setOnClickListener(new PhoneSubmitClickListener(this));
	}

	/** 11 digits starting with 1. */
	static boolean isValidPhone(String phone) {
		// matches tests the whole string. "12345678901" passes, while "2345678901" and
		// "123456789012" fail. A null phone throws NullPointerException.
		return phone.matches("1\\d{10}");
	}

	/** 发送消息的工具方法 */
	final void postMessage(Handler h, String describesStr, int typeCode) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one. The
		// description goes in obj and the code in what.
		Message m = Message.obtain();
		m.what = typeCode;
		m.obj = describesStr;
		h.sendMessage(m);
	}

	/**
	 * The context is passed in rather than taken from this activity, so callers choose which
	 * context shows the toast.
	 */
	final void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
