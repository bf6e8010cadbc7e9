/*
 * Shows the signed-in user's courses in a pull-to-refresh list. If no user is logged in, onResume
 * posts code 44 to show a login prompt. Otherwise it stores the user id and name, shows a loading
 * dialog and runs refreshTask on TaskExecutor. ClassMessageHandler reacts to numeric codes by
 * hiding the dialog and switching among three layouts: the login prompt, the no-course view and
 * the course list. The handler sits in a public static field, so code outside this class can post
 * to the instance created last.
 */
package com.valdetor.jianzhu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.CourseListAdapter;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.ClassItem;
import com.valdetor.jianzhu.widget.PullDownRefreshListView;
import com.valdetor.widget.util.LoadingDialog;
import app.parse.ClassLessonParser;
import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class MyClassActivity extends BasicActivity {
	private TextView titleView;
	private ImageButton backButton;
	PullDownRefreshListView classList;
	private List<ClassItem> classes;// 课程列表
	CourseListAdapter adapter;
	private RelativeLayout noClassLayout;// 没有课程页面
	private RelativeLayout contentLayout;// 有课程内容页面
	private ImageButton goShopButton; // 去商城
	private RelativeLayout loginPromptLayout;
	private ImageView loginImage;
	private LoadingDialog loadingDialog;
	/**
	 * Reassigned in each onCreate, so once a second instance is created the field refers to that
	 * instance's handler.
	 */
	public static ClassMessageHandler messageHandler;
	List<ClassItem> loadedClasses;
	String userId;
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclass_ui);
		classes = new ArrayList<ClassItem>();
		messageHandler = new ClassMessageHandler();
		bindViews();
		setListeners();
		ArchitectureApplication.getInstance().registerActivity(this);
		loadedClasses = new ArrayList<ClassItem>();
	}

	private void showLoading() {
		// The dialog is built lazily. hideLoading clears the field, so the first call after a hide
		// builds a new dialog.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("loading");
		}
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.top_title);
		backButton.setVisibility(View.INVISIBLE);
		classList = (PullDownRefreshListView) findViewById(R.id.myclass_list);
		noClassLayout = (RelativeLayout) findViewById(R.id.no_class_bg);
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		goShopButton = (ImageButton) findViewById(R.id.myclass_go_shop);
		loginPromptLayout = (RelativeLayout) findViewById(R.id.no_class_bg_login);
		loginImage = (ImageView) findViewById(R.id.noclass_login);
	}

	private void showLoginPrompt() {
		contentLayout.setVisibility(View.INVISIBLE);
		noClassLayout.setVisibility(View.INVISIBLE);
		loginPromptLayout.setVisibility(View.VISIBLE);
	}

	private void setListeners() {
		if (classList != null) {
			// The adapter starts on the empty classes list. Loaded results later replace its data
			// through setCourses, or a new adapter replaces it.
			adapter = new CourseListAdapter(this, classes);
			classList.setAdapter(adapter);
		}
		// 上拉、下拉事件监听
		classList.setOnRefreshListener(new MyClassRefreshListener(this));
		if (goShopButton != null) {
			goShopButton.setOnClickListener(new MyClassPackageShopListener(this));
		}
		// 转到登录界面
		if (loginImage != null) {
			loginImage.setOnClickListener(new MyClassLoginListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
		// 设置为当前界面
		AppDataManager.count = 1;
		titleView.setText("我的课程");
		// Runs on every resume, so each return to the screen re-checks the login and reloads the
		// courses.
		if (!AppUtils2.isLoggedIn(this)) {
			// Not logged in, show login prompts
			messageHandler.sendEmptyMessage(44);
		} else {
			// Index 0 is the user id and index 1 is the user name.
			String[] user = PrefsStore.getInstance().getLoginState(this);
			userId = user[0];
			userName = user[1];
			showLoading();
			TaskExecutor.getInstance().execute(refreshTask);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	// 加载我的课程
	private Runnable refreshTask = new MyClassLoadTask(this);

	// 更新课程
	public class ClassMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every listed code hides the loading dialog. Unknown codes fall to default and leave
			// it showing.
			super.handleMessage(msg);
			switch (msg.what) {
			case 19:
				hideLoading();
				loginPromptLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				noClassLayout.setVisibility(View.VISIBLE);
				break;
			case 20:
				hideLoading();
				// loadedClasses becomes null when case 22 stores a null parser result. An empty
				// list is not caught here and shows the content view with no rows.
				if (loadedClasses == null) {
					loginPromptLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.GONE);
					noClassLayout.setVisibility(View.VISIBLE);
				} else {
					loginPromptLayout.setVisibility(View.GONE);
					noClassLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					adapter.setCourses(loadedClasses);
				}
				break;
			case 21:
				hideLoading();
				break;
			case 22:
				hideLoading();
				// The courses are read from ClassLessonParser, not from the message, and they
				// replace loadedClasses.
				loadedClasses = ClassLessonParser.getMyClasses();
				if (loadedClasses == null || loadedClasses.size() == 0) {
					contentLayout.setVisibility(View.INVISIBLE);
					noClassLayout.setVisibility(View.VISIBLE);
				} else {
					noClassLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					// A fresh adapter and item listener are attached on every load. Case 22 leaves
					// loginPromptLayout's visibility as it was.
					adapter = new CourseListAdapter(MyClassActivity.this, loadedClasses);
					classList.setAdapter(adapter);
					classList.setOnItemClickListener(new MyClassLessonItemListener(MyClassActivity.this));
				}
				break;
			case 24:
			// Like 21, codes 24 and 26 only dismiss the loading dialog and change no layout.
			case 26:
				hideLoading();
				break;
			case 44:
				hideLoading();
				showLoginPrompt();
				break;
			default:
				break;
			}
		}
	}

}
