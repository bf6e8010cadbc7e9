/*
 * Edits recipient name, phone, address and postcode. When the user is logged in, the fields are
 * prefilled from UserInfo's static fields. submitInfo copies the four texts back into UserInfo and
 * returns them to the caller as intent extras with result code
 * SubmitOrderActivityUi.REQUEST_ADDRESS, then closes the screen. Click and focus handling is done
 * by separate listener classes that receive this activity.
 */
package com.valdetor.jianzhu.actui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.AppUtils2;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.BasicActivity;
import com.valdetor.jianzhu.activity.SubmitOrderActivityUi;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.mbean.UserInfo;

public class WritePersonalInformationActivity extends BasicActivity {

	private ImageButton backButton;
	private ImageButton submitButton;
	private TextView titleView;
	private EditText contentEdit;
	private String pendingText;
	/**
	 * These four fields are package-private, so other classes in this package can reach them.
	 */
	EditText usernameEdit;
	EditText phoneEdit;
	EditText addressEdit;
	EditText postcodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_activity);
		bindViews();
		setClickListeners();
		setFocusListeners();
		// Runs after bindViews because it writes into the EditTexts found there.
		fillFields();
		ArchitectureApplication.getInstance().registerActivity(this);
	}

	private void fillFields() {
		// When not logged in, the fields keep whatever the layout gives them.
		if (AppUtils2.isLoggedIn(getApplicationContext())) {
			usernameEdit.setText(UserInfo.recipientName.toString());
			phoneEdit.setText(UserInfo.phone.toString());
			addressEdit.setText(UserInfo.address.toString());
			postcodeEdit.setText(UserInfo.postcode.toString());
		}

	}

	/**
	 * 注册View事件监听器
	 */
	private View.OnClickListener clickListener = new WritePersonalInfoClickListener(
			this);

	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.title_name);
		backButton = (ImageButton) findViewById(R.id.back);
		submitButton = (ImageButton) findViewById(R.id.btnSubmit);
		contentEdit = (EditText) findViewById(R.id.txtContent);
		usernameEdit = (EditText) findViewById(R.id.username);
		phoneEdit = (EditText) findViewById(R.id.phone);
		addressEdit = (EditText) findViewById(R.id.address);
		postcodeEdit = (EditText) findViewById(R.id.postcode);
		// The title is set in code rather than taken from the layout.
		titleView.setText("个人信息");
	}

	private void setClickListeners() {
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	private void setFocusListeners() {
		usernameEdit
				.setOnFocusChangeListener(new UsernameFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		addressEdit
				.setOnFocusChangeListener(new AddressFocusListener(this));
		postcodeEdit
				.setOnFocusChangeListener(new PostcodeFocusListener(this));
	}

	final void submitInfo() {
		String username = usernameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String postcode = postcodeEdit.getText().toString();
		// UserInfo is updated before the check below, so the typed values are kept whichever
		// branch runs.
		UserInfo.recipientName = username;
		UserInfo.phone = phone;
		UserInfo.address = address;
		UserInfo.postcode = postcode;
		if (username != null && phone != null && address != null
				&& postcode != null) {
			Intent result = new Intent();
			// The extra keys are "username", "phone", "address" and "postcode".
			result.putExtra("username", username);
			result.putExtra("phone", phone);
			result.putExtra("address", address);
			result.putExtra("postcode", postcode);
			// The caller reads this result code and these four extra keys.
			setResult(SubmitOrderActivityUi.REQUEST_ADDRESS, result);
			// Closes this screen so the caller receives the result.
			finish();
		} else {
			Log.e("WritePersona", "empty the order!!");
		}
	}

}
