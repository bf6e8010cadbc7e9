package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.UpdateManager;

import app.storage.PrefsStore;
import app.util.AppUtils2;

/**
 * Settings screen: a switch backed by PrefsStore's wifi state, account rows, and a logout button
 * shown only when logged in.
 */
public class SettingsActivity extends BasicActivity implements View.OnClickListener {
    private RelativeLayout vibrateRow;
    private RelativeLayout clearRow;
    
    private RelativeLayout cacheRow;
	private ImageView vibrateOffIcon ;
	private ImageView vibrateOnIcon;
	private RelativeLayout modifyUsernameRow;
	private Button logoutButton;
    private ImageButton backButton;
    private TextView usernameView;
    UpdateManager userModel;
    private TextView titleView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_ui);
		bindViews();
		initListeners();		
		ArchitectureApplication.getInstance().registerActivity(this);
		userModel = new UpdateManager(getApplicationContext());
		ArchitectureApplication.getInstance().registerActivity(this);
		//设置用户名前判断是否登录
		if(!AppUtils2.isLoggedIn(this)){
			logoutButton.setVisibility(View.INVISIBLE);
			usernameView.setText("未登录");
			usernameView.setClickable(true);
		} else {
			usernameView.setClickable(false);
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}


	private void bindViews() {
		vibrateRow = (RelativeLayout) findViewById(R.id.re2);
		cacheRow = (RelativeLayout)findViewById(R.id.re6);
        clearRow = (RelativeLayout) findViewById(R.id.re7);
        logoutButton = (Button)findViewById(R.id.login_out);
        vibrateOnIcon = (ImageView)findViewById(R.id.iv_switch_close_vibrate);
        vibrateOffIcon = (ImageView)findViewById(R.id.iv_switch_open_vibrate);
        
        // Two images stand for one switch, and exactly one is visible. vibrateOffIcon holds
        // iv_switch_open_vibrate and shows when the stored state is true.
        if(PrefsStore.getInstance().getWifiState(this)){
        	vibrateOnIcon.setVisibility(View.INVISIBLE);
        	vibrateOffIcon.setVisibility(View.VISIBLE);
        } else {
        	vibrateOnIcon.setVisibility(View.VISIBLE);
        	vibrateOffIcon.setVisibility(View.INVISIBLE);
        }
        backButton = (ImageButton)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.top_title);
        modifyUsernameRow = (RelativeLayout)findViewById(R.id.modfyUsername);
        usernameView = (TextView)findViewById(R.id.username_textview);
	}

	private void initListeners() { 
		vibrateRow.setOnClickListener(this);
		titleView.setText("设置");
        modifyUsernameRow.setOnClickListener(new ModifyPasswordClickListener(this));
        backButton.setOnClickListener(new SettingsBackClickListener(this));
        clearRow.setOnClickListener(new AboutAppClickListener(this));
        cacheRow.setOnClickListener(new ClearCacheClickListener(this));

        logoutButton.setOnClickListener(new UserInfoClickListener(this));

        if (usernameView != null) {
        	usernameView.setOnClickListener(new LoginRedirectClickListener(this));
        }
        
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		//判断是否登录 再设置用户名
		if(AppUtils2.isLoggedIn(this)){
			//用户登录
			String [] accountInfo = PrefsStore.getInstance().getLoginState(this);
			usernameView.setText(accountInfo[1]);
		} else {
			//未登录
			usernameView.setText("未登录");
		}
	}

	/**
	 * Logout confirmation: "否" only dismisses the dialog, and "是" goes to
	 * LogoutConfirmClickListener.
	 */
	final void showLogoutDialog(){
		final Dialog dialog=new Dialog(this,R.style.CommonMyDialog);
		View viewContent=LayoutInflater.from(this).inflate(R.layout.dialog_common_my, null);
		TextView textViewTitle = (TextView) viewContent.findViewById(R.id.top_title);
		textViewTitle.setText("亲,您是否要退出？");
		Button button1 = (Button) viewContent.findViewById(R.id.fou_button);
		button1.setText("否");
		Button button2 = (Button) viewContent.findViewById(R.id.go_login);
		button2.setText("是");
		dialog.setContentView(viewContent);
		button1.setOnClickListener(new DismissDialogClickListener(this, dialog));
		button2.setOnClickListener(new LogoutConfirmClickListener(this, dialog));
		dialog.show();
		
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.re2:
			// The visible icon is the current state. The view and the stored value are flipped
			// together.
			if (vibrateOffIcon.getVisibility() == View.VISIBLE) {
				//当前已打开
				vibrateOffIcon.setVisibility(View.INVISIBLE);
				vibrateOnIcon.setVisibility(View.VISIBLE);
				//修改配置文档
				PrefsStore.getInstance().saveWifiState(this,false);
				
			} else {
				//当前已关闭
				vibrateOnIcon.setVisibility(View.INVISIBLE);
				vibrateOffIcon.setVisibility(View.VISIBLE);
				//修改配置文档
				PrefsStore.getInstance().saveWifiState(this,true);
			}
			break;
		default:
			break;
		}
	}
		
	
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){
				SettingsActivity.this.finish();
			}
	        return super.onKeyDown(keyCode, event);
	    }
	
	}
