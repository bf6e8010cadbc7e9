/*
 * Settings screen with a Wi-Fi-only switch kept in PrefsStore, the logged-in user's name, and rows
 * for changing the password, the about page, clearing the cache and logging out. Each row and
 * button uses its own listener class built with this activity, except the switch, which this
 * activity handles. onCreate binds views and listeners and hides the logout button when nobody is
 * logged in, and onResume refreshes the shown name every time the screen returns. The switch is
 * two images with one visible, and a tap reads which one is visible to decide the new state.
 */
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

public class SettingsActivity extends BasicActivity implements View.OnClickListener {
    private RelativeLayout wifiOnlyRow;
    private RelativeLayout aboutRow;
    
    private RelativeLayout cacheRow;
	private ImageView wifiOnlyOnIcon ;
	private ImageView wifiOnlyOffIcon;
	private RelativeLayout modifyPasswordRow;
	private Button logoutButton;
    private ImageButton backButton;
    private TextView usernameView;
    UpdateManager updateManager;
    private TextView titleView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_ui);
		bindViews();
		initListeners();		
		ArchitectureApplication.getInstance().registerActivity(this);
		updateManager = new UpdateManager(getApplicationContext());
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
		wifiOnlyRow = (RelativeLayout) findViewById(R.id.re2);
		cacheRow = (RelativeLayout)findViewById(R.id.re6);
        aboutRow = (RelativeLayout) findViewById(R.id.re7);
        logoutButton = (Button)findViewById(R.id.login_out);
        wifiOnlyOffIcon = (ImageView)findViewById(R.id.iv_switch_close_vibrate);
        wifiOnlyOnIcon = (ImageView)findViewById(R.id.iv_switch_open_vibrate);
        
        // Two images stand for one switch, and exactly one is visible. wifiOnlyOnIcon holds
        // iv_switch_open_vibrate and shows when the stored state is true.
        if(PrefsStore.getInstance().getWifiState(this)){
        	wifiOnlyOffIcon.setVisibility(View.INVISIBLE);
        	wifiOnlyOnIcon.setVisibility(View.VISIBLE);
        } else {
        	wifiOnlyOffIcon.setVisibility(View.VISIBLE);
        	wifiOnlyOnIcon.setVisibility(View.INVISIBLE);
        }
        backButton = (ImageButton)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.top_title);
        modifyPasswordRow = (RelativeLayout)findViewById(R.id.modfyUsername);
        usernameView = (TextView)findViewById(R.id.username_textview);
	}

	private void initListeners() { 
		wifiOnlyRow.setOnClickListener(this);
		titleView.setText("设置");
        modifyPasswordRow.setOnClickListener(new ModifyPasswordClickListener(this));
        backButton.setOnClickListener(new SettingsBackClickListener(this));
        aboutRow.setOnClickListener(new AboutAppClickListener(this));
        cacheRow.setOnClickListener(new ClearCacheClickListener(this));

        logoutButton.setOnClickListener(new SettingsLogoutClickListener(this));

        // LoginRedirectClickListener only matters when logged out, since onCreate then leaves the
        // name clickable.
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

	final void showLogoutDialog(){
		// Styled by CommonMyDialog; both buttons' listeners receive this dialog instance.
		final Dialog dialog=new Dialog(this,R.style.CommonMyDialog);
		View viewContent=LayoutInflater.from(this).inflate(R.layout.dialog_common_my, null);
		TextView textViewTitle = (TextView) viewContent.findViewById(R.id.top_title);
		textViewTitle.setText("亲,您是否要退出？");
		Button noButton = (Button) viewContent.findViewById(R.id.fou_button);
		noButton.setText("否");
		Button yesButton = (Button) viewContent.findViewById(R.id.go_login);
		yesButton.setText("是");
		dialog.setContentView(viewContent);
		noButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
		yesButton.setOnClickListener(new LogoutConfirmClickListener(this, dialog));
		dialog.show();
		
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.re2:
			// The visible image is the current state: with the on icon showing, a tap shows the
			// off icon and saves false; otherwise it shows the on icon and saves true.
			if (wifiOnlyOnIcon.getVisibility() == View.VISIBLE) {
				//当前已打开
				wifiOnlyOnIcon.setVisibility(View.INVISIBLE);
				wifiOnlyOffIcon.setVisibility(View.VISIBLE);
				//修改配置文档
				PrefsStore.getInstance().saveWifiState(this,false);
				
			} else {
				//当前已关闭
				wifiOnlyOffIcon.setVisibility(View.INVISIBLE);
				wifiOnlyOnIcon.setVisibility(View.VISIBLE);
				//修改配置文档
				PrefsStore.getInstance().saveWifiState(this,true);
			}
			break;
		// Only re2 is registered with this listener in initListeners.
		default:
			break;
		}
	}
		
	
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Finishes on back, and super still handles the key afterwards.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				SettingsActivity.this.finish();
			}
	        return super.onKeyDown(keyCode, event);
	    }
	
	}
