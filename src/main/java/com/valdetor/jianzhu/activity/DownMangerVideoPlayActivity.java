/*
 * Shows the logged-in user's offline courses from StudyStore in a list, either unfinished or
 * completed depending on showCompleted. onCreate fills the list with unfinished courses. Each
 * onResume reloads the list for the current tab and copies progress and state from
 * AppDataManager.chapters onto matching rows. It then hands the new list to the adapter and
 * registers a broadcast receiver, which onPause unregisters. The delete flag marks edit mode: the
 * back key first leaves edit mode, and only when not editing finishes with result code 37.
 * Deleting a course removes its store record and then its video file, whose path comes from
 * findTempVideoPath.
 */
package com.valdetor.jianzhu.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.DownloadListAdapter;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.model.ClassVerification;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.model.StorageUtils;
import com.valdetor.jianzhu.service.StorageUtil;
import app.db.StudyStore;
import app.storage.PrefsStore;
import app.util.DesUtil;
import app.util.FileSizeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 离线课程的界面
 */
public class DownMangerVideoPlayActivity extends BasicActivity {

	/**
	 * Declared mode values. Edit state itself is tracked by the delete flag below.
	 */
	private static final int MODE_NORMAL = 0;
	private static final int MODE_EDIT = 1;
	private static final int MODE_DELETE = 2;

	// 全选的checkbox
	CheckBox selectAllCheckBox;

	private Button deleteAllButton;

	private RelativeLayout checkAllLayout;

	// 全局Context
	Context activityContext = null;
	Toast toast;

	// 配置文件的使用
	private FileSizeUtils downloadConfig;

	StudyStore offlineStore;

	DownloadListAdapter adapter;
	ArrayList<DownloadItem> courseList;

	// 进度处理
	Handler progressHandler;

	// 所有课程
	ArrayList<DownloadItem> allCourseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manger_ui);

		// Kept so the adapter and PrefsStore calls get the activity as their Context.
		activityContext = this;

		// 显示屏参数
		displayMetrics = new DisplayMetrics();
		// 获取手机屏幕的参数
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 底部边距换算为像素
		bottomMarginPx = (int) (bottomMarginPx * displayMetrics.density);
		// 底部栏高度换算为像素
		bottomBarHeightPx = (int) (bottomBarHeightPx * displayMetrics.density);

		// 配置文件的初始化
		downloadConfig = new FileSizeUtils();
		// 数据读取写入
		offlineStore = StudyStore.getInstance(this);
		// 初始化控件
		initViews();
		// 当前登录用户id
		currentUserId = PrefsStore.getInstance().getLoginState(
				activityContext)[0];
		// showCompleted starts false, so the first list is always the unfinished one, matching the
		// pending tab that initViews marks as selected.
		courseList = offlineStore
				.getUnfinishedOfflineClasses(currentUserId);

		// The adapter starts with this list object; onResume later swaps in a fresh one through
		// setData.
		adapter = new DownloadListAdapter(activityContext, courseList);
		listView.setAdapter(adapter);

		setupListeners();
	}

	private void initViews() {
		offlineListLayout = (RelativeLayout) findViewById(R.id.offline_list_rl);
		deleteButtonLayout = (RelativeLayout) findViewById(R.id.delete_button_rl);
		spaceLayout = (RelativeLayout) findViewById(R.id.kongjian_rl);
		checkAllLayout = (RelativeLayout) findViewById(R.id.check_all_rl);

		// These views all share the single clickListener, which drives tab switching, edit mode
		// and deletion.
		checkAllLayout.setOnClickListener(clickListener);

		listView = (ListView) findViewById(R.id.dengdai_zanting_list);
		// 防止出现分割线
		listView.setDividerHeight(0);

		tipButton = (Button) findViewById(R.id.tishi_btn);
		tipButton.setOnClickListener(clickListener);

		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(clickListener);

		deleteAllButton = (Button) findViewById(R.id.delete_all_btn);
		deleteAllButton.setOnClickListener(clickListener);
		// 添加全选监听
		selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_all);
		selectAllCheckBox
				.setOnCheckedChangeListener(new SelectModeCheckListener(this));
		// 离线列表的布局参数
		listLayoutParams = (android.widget.RelativeLayout.LayoutParams) offlineListLayout
				.getLayoutParams();

		// 剩余的空间容量
		remainingSpaceText = (TextView) findViewById(R.id.shengyuneicun_kecheng);
		// The remaining-space text is only filled when the layout has that view; otherwise the
		// step is skipped.
		if (remainingSpaceText != null) {
			remainingSpaceText.setText(StorageUtils.getStorageSummary());
		}

		// 界面标题
		titleText = (TextView) findViewById(R.id.title_name);

		// 未完成和已完成的切换按钮
		pendingTabButton = (Button) findViewById(R.id.weiwan_list_btn);
		completedTabButton = (Button) findViewById(R.id.wancheng_list_btn);
		completedTabButton.setOnClickListener(clickListener);
		pendingTabButton.setOnClickListener(clickListener);
		// The active tab is selected and not clickable, so tapping it again does nothing.
		pendingTabButton.setSelected(true);
		pendingTabButton.setClickable(false);
		pendingTabButton.setTextColor(getResources().getColor(R.color.white));
		completedTabButton.setTextColor(getResources()
				.getColor(R.color.login_c));

		progressHandler = new VerifyResultHandler(this);

	}

	private void setupListeners() {
		// 列表项点击
		listView.setOnItemClickListener(new OfflineCourseItemClickListener(this));
	}

	/**
	 * 根据标签和用户加载课程数据
	 */
	final void reloadCourseList() {
		// Only replaces courseList; callers must still pass the new list to the adapter and notify
		// it, because the adapter keeps the old reference.
		if (!showCompleted) {
			// 列表显示未完成的课程
			courseList = offlineStore
					.getUnfinishedOfflineClasses(currentUserId);
		} else {
			// 列表显示已完成的课程
			courseList = offlineStore
					.getCompletedOfflineClasses(currentUserId);
		}
	}

	/**
	 * 根据标签和用户加载课程数据，并同步正在下载的课程的进度
	 */
	final void refreshCourseProgress() {
		if (!showCompleted) {
			// 列表显示未完成的课程
			courseList = offlineStore
					.getUnfinishedOfflineClasses(currentUserId);
		} else {
			// 列表显示已完成的课程
			courseList = offlineStore
					.getCompletedOfflineClasses(currentUserId);
		}
		// Overlays live download data from the first two entries of AppDataManager.chapters; once
		// entry 0 has an id, entry 1 is read too, so the list must hold at least two entries.
		// Matching is by id equality, e.g. if entry 0 has id "A" and progress 40, every row with
		// id "A" gets progress 40 and entry 0's state. Row ids must be non-null.
		if (AppDataManager.chapters != null && courseList != null
				&& AppDataManager.chapters.get(0).getId() != null) {
			for (int i = 0; i < courseList.size(); i++) {
				if (courseList.get(i).getId()
						.equals(AppDataManager.chapters.get(0).getId())) {
					courseList.get(i).setProgress(AppDataManager.chapters.get(0).getProgress());
					courseList.get(i).setState(AppDataManager.chapters.get(0).getState());
				}
			}
			// The second entry is applied only when it has its own id, independently of whether
			// the first one matched any row.
			if (AppDataManager.chapters.get(1).getId() != null) {
				for (int i = 0; i < courseList.size(); i++) {
					if (courseList.get(i).getId()
							.equals(AppDataManager.chapters.get(1).getId())) {
						courseList.get(i).setProgress(AppDataManager.chapters.get(1).getProgress());
						courseList.get(i).setState(AppDataManager.chapters.get(1).getState());
					}
				}
			}
		}
	}

	/**
	 * 下载进度监听器
	 */
	private void registerOfflineReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// 添加了动态广播的Action
		intentFilter.addAction("com.ht.service.offlinerefresh");
		intentFilter.addAction("com.ht.service.offlinerefreshInsterDD");
		intentFilter.addAction("com.ht.service.offlinesuccess");
		// Registered in onResume and unregistered in onPause, so refresh and success broadcasts
		// reach the list only while it is in the foreground.
		registerReceiver(offlineRefreshReceiver, intentFilter);
	}

	final void showToast(String tipText) {
		toast = Toast.makeText(DownMangerVideoPlayActivity.this, tipText,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	// 拼接离线课程视频文件的路径
	private String buildCourseFilePath(String courseId) {
		// Joins the temp video directory and the course id with a slash, e.g. directory
		// "/d/tempVideo" and id "12" give "/d/tempVideo/12".
		return new StringBuilder(StorageUtil.getTempVideoDir()).append("/")
				.append(courseId).toString();
	}

	/**
	 * 搜索主目录下的多媒体课程
	 */
	final String findTempVideoPath(Context context, String videoId) {
		// environment1 wins whenever it is set. If its tempVideo directory is missing, environment2
		// is not tried. When no directory is found, it is the path the download service writes.
		if (PrefsStore.getInstance().getEnvironmentName(context, "environment1") != null) {
			// Example: a root of "/storage/sd" gives "/storage/sd/Android/data/CC/tempVideo/";
			// File.getPath drops the trailing slash, so id "42" yields
			// "/storage/sd/Android/data/CC/tempVideo/42".
			String external_storage = PrefsStore.getInstance().getEnvironmentName(
					context, "environment1")
					+ "/Android/data/CC/tempVideo/";
			File file = new File(external_storage);
			if (file.isDirectory()) {
				return new StringBuffer(file.getPath()).append("/")
						.append(videoId).toString();
			}
		} else if (PrefsStore.getInstance().getEnvironmentName(context, "environment2") != null) {
			String external_storage = PrefsStore.getInstance().getEnvironmentName(
					context, "environment2")
					+ "/Android/data/CC/tempVideo/";
			File file = new File(external_storage);
			if (file.isDirectory()) {
				return new StringBuffer(file.getPath()).append("/")
						.append(videoId).toString();
			}
		}
		return buildCourseFilePath(videoId);
	}

	/**
	 * The record is removed before the file; File.delete reports failure only through its ignored
	 * return value, so the record is gone even if the file remains.
	 */
	private void deleteOfflineCourse(String classId) {
		offlineStore.removeOfflineClass(classId);
		File file = new File(findTempVideoPath(this, classId));
		file.delete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(offlineRefreshReceiver);
		AVAnalytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order matters: the list is reloaded into a new object, the adapter is given that
		// object and then notified, and only after that does the receiver start getting
		// broadcasts.
		refreshCourseProgress();
		adapter.setData(courseList);
		adapter.notifyDataSetChanged();
		registerOfflineReceiver();
		AVAnalytics.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(logTag, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(logTag, "onStop");
	}

	// 编辑界面的控件的设置
	TextView titleText;

	TextView remainingSpaceText;

	private ListView listView;

	private TextView hintText;

	Button tipButton;

	// 已经完成
	Button completedTabButton;

	// 等待暂停
	Button pendingTabButton;

	private ImageView backButton;

	private View emptyView;

	private DisplayMetrics displayMetrics;
	// 离线列表的布局参数
	android.widget.RelativeLayout.LayoutParams listLayoutParams;

	// 带有checkbox的布局
	RelativeLayout offlineListLayout;

	RelativeLayout deleteButtonLayout;

	RelativeLayout spaceLayout;

	// 控制编辑界面的监听器
	private View.OnClickListener clickListener = new ButtonClickListener(this);

	// 是否处于编辑模式
	Boolean delete = false;
	// 全选全不选的状态
	Boolean all = false;
	Boolean isRefreshing = false;
	// 自定义底部边距
	int bottomMarginPx = 27;
	// 底部边距的高度
	int bottomBarHeightPx = 43;

	// 启动线程更新数据
	Runnable reloadTask = new DownloadVideoInfoTask(this);

	Runnable syncTask = new DeleteVideoFilesTask(this);

	// 接收广播数据
	private BroadcastReceiver offlineRefreshReceiver = new OfflineRefreshReceiver(
			this);

	// 是否显示已完成的课程
	Boolean showCompleted = false;

	String promptText = "确定删除所选课程吗？";

	ClassVerification currentUser;

	String courseTypeFlag = "2";

	// 当前用户id和帐号
	String userId;
	String userAccount;
	// 考试类型id和课程id
	String schoolId;
	String classId;

	String currentUserId;

	// 显示加载数据对话框
	ProgressDialog progressDialog = null;

	// 要拼接的离线数据视频验证参数
	private String pendingCourseId = null;

	String logTag = "OfflineManagerActivity";

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a back key-down is handled here, and in that case the method returns false; all
		// other events go to the superclass.
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (delete) {
				// Leaving edit mode restores the normal bottom margin, clears the adapter's edit
				// state, resets the title and shows the tip and space views again while hiding the
				// delete bar.
				listLayoutParams.setMargins(0, 0, 0, bottomMarginPx);
				offlineListLayout.setLayoutParams(listLayoutParams);
				delete = false;
				adapter.exitEditMode();
				adapter.notifyDataSetChanged();
				titleText.setText("下载管理");
				tipButton.setVisibility(View.VISIBLE);
				spaceLayout.setVisibility(View.VISIBLE);
				deleteButtonLayout.setVisibility(View.GONE);
			} else {
				Intent intent = new Intent();
				intent.setClass(DownMangerVideoPlayActivity.this,
						ClassCenterVideoPlayActivity.class);
				// Result code 37 goes back to the calling activity together with this intent.
				setResult(37, intent);
				finish();
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * 拼接离线视频验证的地址，参数经过编码后附加在地址后面
	 */
	final String buildValidateUrl() {
		String url = getString(R.string.url_offline_video_validate);
		// Any null userId or classId is concatenated as the text "null".
		String params = "userid=" + userId + "&classid=" + classId;
		try {
			// The query is URL-encoded, then passed through DesUtil.encode, then appended to the
			// base URL; if encoding fails, the base URL is returned without parameters.
			url = url + DesUtil.encode(URLEncoder.encode(params, "utf8"));
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, e.getMessage());
		}
		return url;
	}
}
