/*
 * Lists the login user's offline course downloads, switching between the unfinished and finished
 * lists kept in StudyStore. onCreate converts margins to pixels and loads the unfinished list into
 * a DownloadListAdapter. Each onResume rebuilds the list through reloadList, which copies live
 * progress and status from AppDataManager.chapters. It then hands the list to the adapter and
 * registers a receiver for download broadcasts, which onPause unregisters. Menu clicks, item
 * clicks, check-all, the handler, the runnables and the receiver are separate classes that get
 * this activity and work through its package-visible fields and final methods.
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

public class DownLoadMangerActivity extends BasicActivity {

	private static final int STATUS_WAITING = 0;
	private static final int STATUS_DOWNLOADING = 1;
	private static final int STATUS_FINISHED = 2;

	Context context = null;
	String logTag = "OfflineManagerActivity";
	String tabType = "2";
	StudyStore offlineManager;
	String loginUserId;
	String sessionName;

	DownloadListAdapter adapter;
	private ImageView backImage;
	private View rootView;

	RelativeLayout offlineListLayout;
	RelativeLayout bottomLayout;
	RelativeLayout spaceLayout;

	private TextView hintText;
	private Button deleteAllButton;
	Button hintButton;
	TextView titleText;
	Button pendingButton;
	Button finishedButton;
	RelativeLayout.LayoutParams paramsLayout;

	/**
	 * Read by buildValidateUrl together with currentCourseId.
	 */
	String userId;
	String currentCourseId;
	String currentVid, responseBody, expiredState;

	ArrayList<DownloadItem> courseList, selectedList;
	ClassVerification cachedRecord;
	Toast toast;
	String deleteDialogTitle = "确定删除所选课程吗？";
	ProgressDialog progressDialog = null;
	private String pendingFileName = null;
	Handler handler;

	/**
	 * Set by the listener classes; dispatchKeyEvent clears it when Back leaves edit mode.
	 */
	Boolean isEditMode = false;
	Boolean isAllChecked = false;
	private RelativeLayout checkAllLayout;
	CheckBox checkAllBox;
	/**
	 * Both margins start in dp and are converted to pixels in onCreate.
	 */
	int normalMargin = 27;
	int topMargin = 43;

	private DisplayMetrics metrics;

	TextView remainSpaceText;
	private FileSizeUtils fileSizeUtils;
	String fileName;
	private ListView listView;
	/**
	 * Chooses the tab: false loads the unfinished list, true loads the finished one.
	 */
	Boolean showingFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manger_ui);

		context = this;
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// At density 2.0 this gives 54 and 86 px; at 1.5 the cast truncates 40.5 and 64.5 to 40
		// and 64.
		normalMargin = (int) (normalMargin * metrics.density);
		topMargin = (int) (topMargin * metrics.density);

		fileSizeUtils = new FileSizeUtils();
		offlineManager = StudyStore.getInstance(this);

		// Must run before the adapter is set, because initViews is where listView is found.
		initViews();

		// The login user id is the key for every list query below.
		this.loginUserId = PrefsStore.getInstance().getLoginState(context)[0];
		// The first list is the unfinished one, matching the pending tab that initViews marks as
		// selected.
		courseList = offlineManager.getUnfinishedList(loginUserId);
		adapter = new DownloadListAdapter(context, courseList);
		listView.setAdapter(adapter);
		bindListeners();
	}

	private void initViews() {

		offlineListLayout = (RelativeLayout) findViewById(R.id.offline_list_rl);
		bottomLayout = (RelativeLayout) findViewById(R.id.delete_button_rl);
		spaceLayout = (RelativeLayout) findViewById(R.id.kongjian_rl);
		checkAllLayout = (RelativeLayout) findViewById(R.id.check_all_rl);
		// clickListener is already set here, because field initialisers run when the object is
		// constructed, before onCreate.
		checkAllLayout.setOnClickListener(clickListener);

		listView = (ListView) findViewById(R.id.dengdai_zanting_list);
		listView.setDividerHeight(0);

		hintButton = (Button) findViewById(R.id.tishi_btn);
		hintButton.setOnClickListener(clickListener);

		backImage = (ImageView) findViewById(R.id.back_btn);
		backImage.setOnClickListener(clickListener);

		deleteAllButton = (Button) findViewById(R.id.delete_all_btn);
		deleteAllButton.setOnClickListener(clickListener);

		checkAllBox = (CheckBox) findViewById(R.id.checkbox_all);
		checkAllBox.setOnCheckedChangeListener(new CheckAllChangeListener(this));

		// This is the list layout's own params object; edit mode changes its margins and sets it
		// back on the layout.
		paramsLayout = (RelativeLayout.LayoutParams) offlineListLayout
				.getLayoutParams();

		remainSpaceText = (TextView) findViewById(R.id.shengyuneicun_kecheng);
		// The storage summary is read once, when the screen is created.
		remainSpaceText.setText(StorageUtils.getStorageSummary());

		titleText = (TextView) findViewById(R.id.title_name);

		pendingButton = (Button) findViewById(R.id.weiwan_list_btn);
		finishedButton = (Button) findViewById(R.id.wancheng_list_btn);

		finishedButton.setOnClickListener(clickListener);
		pendingButton.setOnClickListener(clickListener);

		pendingButton.setSelected(true);
		// The current tab is made unclickable, so tapping it again fires nothing.
		pendingButton.setClickable(false);
		pendingButton.setTextColor(getResources().getColor(R.color.white));
		finishedButton.setTextColor(getResources().getColor(R.color.login_c));

		// The handler exists only after initViews, so nothing may post to it earlier.
		handler = new DownloadManagerHandler(this);

	}

	private void bindListeners() {
		this.listView.setOnItemClickListener(new DownloadItemClickListener(this));
	}

	private View.OnClickListener clickListener = new DownloadMenuClickListener(this);

	/**
	 * This only swaps courseList. The adapter keeps its old items until setData is called.
	 */
	final void refreshList() {
		if (!showingFinished) {
			courseList = offlineManager.getUnfinishedList(loginUserId);
		} else
			courseList = offlineManager.getFinishedList(loginUserId);
	}

	final void reloadList() {
		if (!showingFinished) {
			courseList = offlineManager.getUnfinishedList(loginUserId);
		} else
			courseList = offlineManager.getFinishedList(loginUserId);

		// Each early return leaves courseList as freshly loaded, without live progress copied in.
		if (AppDataManager.chapters == null) {
			return;
		}

		if (courseList == null) {
			return;
		}

		// Reads entries 0 and 1, so a non-null chapters list must hold at least two entries. Each
		// courseList item needs a non-null id, since equals is called on it.
		if (AppDataManager.chapters.get(0).getId() == null)
			return;

		for (int i = 0; i < courseList.size(); i++) {
			if (courseList.get(i).getId()
					.equals(AppDataManager.chapters.get(0).getId())) {
				courseList.get(i)
						.setProgress(AppDataManager.chapters.get(0).getProgress());
				courseList.get(i)
						.setStatus(AppDataManager.chapters.get(0).getStatus());
			}
		}

		// This check is reached only when the first entry had an id; a null first id skips both
		// entries.
		if (AppDataManager.chapters.get(1).getId() == null)
			return;

		for (int i = 0; i < courseList.size(); i++) {
			if (courseList.get(i).getId()
					.equals(AppDataManager.chapters.get(1).getId())) {
				courseList.get(i)
						.setProgress(AppDataManager.chapters.get(1).getProgress());
				courseList.get(i)
						.setStatus(AppDataManager.chapters.get(1).getStatus());
			}
		}
	}

	/**
	 * Like the receiver below, these are built at construction and act on this activity's fields.
	 */
	Runnable loadTask = new LoadDataRunnable(this);
	Runnable deleteTask = new DeleteFilesRunnable(this);

	private BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(this);

	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();

		// These three actions are the only broadcasts the receiver gets.
		filter.addAction("com.ht.service.offlinerefresh");
		filter.addAction("com.ht.service.offlinerefreshInsterDD");
		filter.addAction("com.ht.service.offlinesuccess");

		// Called from onResume and paired with unregisterReceiver in onPause. Unregistering a
		// receiver that is not registered throws IllegalArgumentException, so the two must stay
		// balanced.
		registerReceiver(downloadReceiver, filter);
	}

	final void showToast(String message) {
		toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	private String getDownloadDir(String fileName) {
		// Builds the same path as getFilePath: "x.mp4" becomes the temp video dir plus "/x.mp4".
		return StorageUtil.getTempVideoDir() + "/" + fileName;
	}

	final String getFilePath(Context context, String fileName) {
		return StorageUtil.getTempVideoDir() + "/" + fileName;
	}

	/**
	 * Removes the store record first, then the file named by the class id. File.delete returns
	 * false without throwing when the file is absent, and that result is ignored.
	 */
	private void deleteCourse(String classId) {
		this.offlineManager.deleteOfflineClass(classId);

		File file = new File(getFilePath(this, classId));
		file.delete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver stops here, so download broadcasts are heard only while the screen is in
		// front.
		unregisterReceiver(downloadReceiver);
		AVAnalytics.onPause(this);
	}

	/**
	 * reloadList must run before setData so the adapter receives the list with live progress
	 * patched in.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		reloadList();

		// The adapter gets the patched list and redraws.
		adapter.setData(courseList);
		adapter.notifyDataSetChanged();
		registerDownloadReceiver();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back sets result 37 for the caller and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, DownLoadVideoActivity.class);

			this.setResult(37, intent);
			this.finish();
		}
		// For Back, the parent handler still runs after finish.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// In edit mode, Back leaves edit mode: it restores the list's bottom margin, hides the
		// delete bar and shows the space info again. Outside edit mode it goes to onKeyDown, which
		// sets result 37.
		// Back-down events return false without calling super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (isEditMode) {
					paramsLayout.setMargins(0, 0, 0, normalMargin);
					offlineListLayout.setLayoutParams(paramsLayout);
					isEditMode = false;
					adapter.exitEditMode();
					adapter.notifyDataSetChanged();
					titleText.setText("下载管理");
					hintButton.setVisibility(View.VISIBLE);
					spaceLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
				} else {
					onKeyDown(event.getKeyCode(), event);
				}
				return false;
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		// Key-down events other than Back reach here.
		return super.dispatchKeyEvent(event);
	}

	final String buildValidateUrl() {

		// The encrypted parameters are appended to this base URL from resources.
		String result = this.getString(R.string.url_offline_video_validate);
		String param = "userid=" + userId + "&classid=" + currentCourseId;

		try {
			// With userId "u1" and course "c9", "userid=u1&classid=c9" is encoded to
			// "userid%3Du1%26classid%3Dc9" and then encrypted.
			param = URLEncoder.encode(param, "utf8");
			param = DesUtil.encryptWithDefaultKey(param);
			result = result + param;
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, e.getMessage());
		}

		return result;
	}
}
