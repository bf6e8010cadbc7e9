/*
 * Screen for changing the account password. onCreate inflates the layout, creates a
 * ModifyResultHandler on the main thread, then binds the input fields and attaches click listeners
 * to the back button and the submit row. The handler turns integer message codes into user
 * feedback. Codes 44 to 46 and 48 to 51 show a short toast, while code 47 opens a dialog whose OK
 * button goes to PasswordDialogOkListener. The three EditText fields, the handler, the task and
 * the isNotEmpty helper are package-visible.
 */
package com.valdetor.jianzhu.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;

/**
 * 修改密码相关界面
 * 
 */
public class ModfyPasswordActivity extends BasicActivity {

	/**
	 * Constructed in onCreate on the main thread. The no-argument Handler therefore binds to the
	 * main looper, so the toasts and the dialog are shown on the UI thread whichever thread posts
	 * the message.
	 */
	class ModifyResultHandler extends Handler {
		final ModfyPasswordActivity activity = ModfyPasswordActivity.this;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 44:
				Toast.makeText(ModfyPasswordActivity.this, "原密码不为空", Toast.LENGTH_SHORT).show();
				break;
			case 45:
				Toast.makeText(ModfyPasswordActivity.this, "新密码与确认密码都不能为空", Toast.LENGTH_SHORT).show();
				break;
			case 46:
				Toast.makeText(ModfyPasswordActivity.this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
				break;
			case 47:
				AlertDialog.Builder builder = new AlertDialog.Builder(ModfyPasswordActivity.this);
				// The OK listener receives this handler rather than the activity, and the dialog
				// has only this one button.
				builder.setMessage("密码修改成功!!").setNegativeButton("确定", new PasswordDialogOkListener(this));
				builder.create().show();
				break;
			case 48:
				Toast.makeText(ModfyPasswordActivity.this, "用户名错误，查找不到", Toast.LENGTH_SHORT).show();
				break;
			case 49:
				Toast.makeText(ModfyPasswordActivity.this, "原始密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 50:
				Toast.makeText(ModfyPasswordActivity.this, "新密码错误 新密码与老密码重复", Toast.LENGTH_SHORT).show();
				break;
			case 51:
				Toast.makeText(ModfyPasswordActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
				break;
			// Codes outside 44 to 51 are ignored. For every code, super.handleMessage still runs
			// afterwards.
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private TextView titleView;
	private ImageButton backButton;
	/**
	 * 当前密码输入框
	 */
	EditText currentPasswordInput;
	/**
	 * 新密码输入框
	 */
	EditText newPasswordInput;
	/**
	 * 确认密码输入框
	 */
	EditText confirmPasswordInput;
	/**
	 * 确认修改按钮
	 */
	private RelativeLayout submitLayout;
	ModifyResultHandler handler;

	/**
	 * Created while the activity object is constructed, before onCreate has created the handler or
	 * bound any views.
	 */
	Runnable task = new PasswordChangeTask(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modyfi_password_ui);
		handler = new ModifyResultHandler();
		bindViews();
		setListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	/***
	 * 绑定控件
	 */
	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.top_title);
		currentPasswordInput = (EditText) findViewById(R.id.current_password);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.ok_password);
		submitLayout = (RelativeLayout) findViewById(R.id.ok_modify_password);
	}

	/***
	 * 设置界面，主要是抬头
	 */
	private void setListeners() {
		// Each view is checked for null, so a layout lacking one of these ids gets no listener or
		// title instead of failing.
		if (backButton != null) {
			backButton.setOnClickListener(new PasswordCancelListener(this));
		}
		if (titleView != null) {
			titleView.setText("修改密码");
		}
		if (submitLayout != null) {
			submitLayout.setOnClickListener(new ModifyPasswordSubmitListener(this));
		}
	}

	/**
	 * Returns false only for null or the exact empty string. Whitespace counts as content, so " "
	 * gives true.
	 */
	final boolean isNotEmpty(String src) {
		return !(src == null || src.equals(""));
	}
}
