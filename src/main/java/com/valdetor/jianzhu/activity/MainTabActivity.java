/*
 * Hosts three main screens as bottom tabs: the course center, MyClassActivity and
 * MoreUserCenterActivity, each an activity started by the TabHost. Tab ids are the strings "0" to
 * "2", and onTabChanged parses them back to swap each icon between its blue selected resource and
 * its white one. AppDataManager.count picks the tab shown on creation and on restart. Leaving
 * takes two back presses: the first sends controlState 1 to VideoDownLoadService, sets exitPending
 * and schedules a timer task 3 seconds later; a press while exitPending is set stops the service
 * and exits the app.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.service.VideoDownLoadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Icon views kept in tab order, so index i belongs to the tab whose id is i.
	 */
	private List<View> tabIcons = new ArrayList<View>();
	private Timer exitTimer = new Timer();
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	static boolean exitPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_main);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabHost.setOnTabChangedListener(this);
		addTabs();

		// Only 0, 1 and 2 choose a tab; any other value leaves the first added tab current.
		switch (AppDataManager.count) {
		case 0:
			tabHost.setCurrentTab(0);
			break;

		case 1:
			tabHost.setCurrentTab(1);
			break;
		case 2:
			tabHost.setCurrentTab(2);
			break;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		switch (AppDataManager.count) {
		case 0:
			tabHost.setCurrentTab(0);
			break;

		case 1:
			tabHost.setCurrentTab(1);
			break;
		case 2:
			tabHost.setCurrentTab(2);
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {

		// Tab ids come from String.valueOf in addTab, so the parse succeeds for every tab added
		// there.
		final int tabIndex = Integer.valueOf(tabId);
		for (int i = 0; i < tabWidget.getChildCount(); i++) {

			if (i == tabIndex) {
				if (tabIcons.size() != 0) {
					if (i == 0) {

						tabIcons.get(i).setBackgroundResource(
								R.drawable.dao_classctener_blue);
					}
					if (i == 1) {

						tabIcons.get(i).setBackgroundResource(
								R.drawable.zixun_blue);
					} else if (i == 2) {

						tabIcons.get(i).setBackgroundResource(
								R.drawable.geren_blue);
					}
				}
			} else {
				// Unselected tabs also lose their container background.
				tabWidget.getChildAt(i).setBackgroundDrawable(
						null);
				if (tabIcons.size() != 0) {
					if (i == 0 && i != tabIndex) {

						tabIcons.get(i).setBackgroundResource(
								R.drawable.dao_class_center);
					}
					if (i == 1 && i != tabIndex) {

						tabIcons.get(i).setBackgroundResource(
								R.drawable.zixun_white);
					} else if (i == 2 && i != tabIndex) {

						tabIcons.get(i).setBackgroundResource(
								R.drawable.geren_white);
					}
				}
			}

		}
	}

	private void addTabs() {

		addTab(R.drawable.dao_classctener_blue, 0, new Intent(this,
				MainSplanActivity.class));
		addTab(R.drawable.zixun_white, 1, new Intent(this,
				MyClassActivity.class));
		addTab(R.drawable.geren_white, 2, new Intent(this,
				MoreUserCenterActivity.class));

	}

	private void addTab(int drawableId, int index, Intent intent) {

		View tabIndicator = LayoutInflater.from(tabHost.getContext()).inflate(
				R.layout.homepage_bottom_menu, null);
		ImageView imageView = (ImageView) tabIndicator
				.findViewById(R.id.main_activity_tab_image);
		imageView.setBackgroundResource(drawableId);
		// The id is the tab index as text, which onTabChanged relies on.
		String tabId = String.valueOf(index);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabId)
				.setIndicator(tabIndicator).setContent(intent);

		tabHost.addTab(tabSpec);
		// Appended in the order addTabs calls addTab, so list positions line up with tab indices.
		tabIcons.add(imageView);

	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		boolean res = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				Intent intent = new Intent(this, VideoDownLoadService.class);
				intent.setAction("com.valdetor.jianzhu.service.VideoDownLoadService");
				intent.putExtra("controlState", 1);
				startService(intent);
				exitPending = true;
				Toast.makeText(this, "再按一次返回键退出示例应用", Toast.LENGTH_SHORT).show();
				ClearFlagTask clearFlagTask = new ClearFlagTask(this);
				// ClearFlagTask runs 3000 ms later on this activity's Timer; each first press
				// schedules a new task.
				exitTimer.schedule(clearFlagTask, 3000);
			} else {
				stopService(new Intent(this, VideoDownLoadService.class));
				ArchitectureApplication.getInstance().exitApp();
				// Returning false reports the back press as not consumed.
				res = false;
			}

		} else {
			// Back key releases and every other key go through the default dispatch.
			res = super.dispatchKeyEvent(event);
		}
		return res;

	}

	/**
	 * Builds a confirm dialog from dialog_common_live and relabels its two buttons as cancel and
	 * confirm; the cancel listener receives the dialog, and the confirm listener receives only
	 * this activity.
	 */
	private void showExitDialog() {
		Dialog dialog = new Dialog(this, R.style.CommonMyDialog);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_common_live, null);

		Button backButton = (Button) dialogView.findViewById(R.id.fou_button);
		backButton.setText("取消");
		Button ensureButton = (Button) dialogView.findViewById(R.id.go_login);
		ensureButton.setText("确定");
		dialog.setContentView(dialogView);
		backButton
				.setOnClickListener(new DialogDismissListener(this, dialog));
		ensureButton.setOnClickListener(new StopVideoDownloadListener(this));

		dialog.show();
	}

}
