/*
 * Shows the exam types to choose from. onCreate starts loadExamTypesTask on TaskExecutor when the
 * network is available; otherwise it posts message 8 after a 100 ms delay. A chosen type is saved
 * by ExamTypeSubjectTask, which loads that type's exam tags and stores the type with its first tag
 * in PrefsStore, reporting to messageHandler with 15 for success, 16 for failure and 52 for an
 * empty or unparsable server reply. For a logged-in user the choice is first saved on the server.
 * showLoading and hideLoading manage one shared loading dialog.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.CategoryNode;
import com.valdetor.jianzhu.model.CategoryTag;
import com.valdetor.jianzhu.net.DataRepository;
import com.valdetor.widget.util.LoginDialog;
import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamTypeSelect extends BasicActivity {

	// 导航返回键
	private ImageButton backButton;
	// 顶部标题
	private TextView titleText;
	// 考试类型列表listview
	ListView examTypeListView;
	ImageView reloadButton;
	List<CategoryNode> examTypes;

	ExamTypeAdapter adapter;

	private LoginDialog loadingDialog;

	// 加载考试类型的线程
	Runnable loadExamTypesTask = new ExamTypeLoadTask(this);

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new ExamTypeHandler(this);

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_examtypeselect_ui);
		// 执行初始化的方法
		bindViews();
		// 设置监听器
		setupListeners();

		examTypes = new ArrayList<CategoryNode>();
		// 判定有无网络
		if (AppUtils2.isNetworkAvailable(this)) {
			TaskExecutor.getInstance().execute(loadExamTypesTask);
		} else {
			Message message = new Message();
			message.what = 8;
			// Unlike the networked path, the offline message is delivered after a 100 ms delay
			// rather than at once.
			messageHandler.sendMessageDelayed(message, 100);
		}
	}

	final void showLoading() {
		// The dialog is created lazily; hideLoading clears the field, so the next showLoading
		// builds a new one.
		if (loadingDialog == null) {
			loadingDialog = LoginDialog.create(this);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage("loading");
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.setCancelable(true);
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void bindViews() {
		// 返回键
		backButton = (ImageButton) findViewById(R.id.back);
		// titile文本
		titleText = (TextView) findViewById(R.id.top_title);
		// ListView
		examTypeListView = (ListView) findViewById(R.id.examType);
		reloadButton = (ImageView) findViewById(R.id.repeateLoadData);
	}

	private void setupListeners() {
		backButton.setOnClickListener(new ExamTypeCloseClickListener(this));
		titleText.setText("欢迎使用好学建筑网校");
		reloadButton.setOnClickListener(new ExamTypeRetryClickListener(this));
		examTypeListView
				.setOnItemClickListener(new ExamTypeItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	// 保存所选考试类型的线程
	class ExamTypeSubjectTask implements Runnable {
		private String examTypeId;
		private String examTypeName;

		public ExamTypeSubjectTask(String examTypeId, String examTypeName) {
			this.examTypeId = examTypeId;
			this.examTypeName = examTypeName;
		}

		@Override
		public void run() {
			// 用户已经登录，就得更新用户的考试类型
			Boolean loginState = AppUtils2.isLoggedIn(ExamTypeSelect.this);
			// Logged-in users first save the choice on the server; guests go straight to loading
			// the tags.
			if (loginState) {
				String userId = PrefsStore.getInstance().getLoginState(
						ExamTypeSelect.this)[0];
				String loginInfoResult = DataRepository.getInstance()
						.saveUserSubject(userId, examTypeId, examTypeName);
				Log.e("temp1111", "11" + loginInfoResult);
				if (loginInfoResult != null) {
					try {
						// The reply must be a JSON array; an empty array gives 52, and only its
						// first object is inspected.
						JSONArray jsonBody = new JSONArray(loginInfoResult);
						if (jsonBody.length() > 0) {
							JSONObject jsonObj = jsonBody.getJSONObject(0);
							// 判断返回的是存在的用户有此人
							if (jsonObj.has("userid")) {
								// If the reply lacks "userid" or names another user, no message is
								// sent at all.
								if (userId.equals(jsonObj.getString("userid"))) {
									List<CategoryTag> nodes = DataRepository
											.getInstance()
											.loadExamTags(examTypeId);
									if (nodes == null) {
										messageHandler
												.sendEmptyMessage(16);
									} else {
										// The first tag is taken as the default; in this branch an
										// empty tag list throws, and the catch below turns that
										// into message 52.
										PrefsStore.getInstance()
												.saveExamType(
														ExamTypeSelect.this,
														examTypeId,
														nodes.get(0).getId(),
														examTypeName,
														nodes.get(0).getName());
										messageHandler
												.sendEmptyMessage(15);
									}
								}
							}
						} else {
							messageHandler
									.sendEmptyMessage(52);
						}
					} catch (Exception e) {
						messageHandler
								.sendEmptyMessage(52);
					}
				} else {
					// A null server reply counts as failure, message 16.
					messageHandler.sendEmptyMessage(16);
				}
			} else {
				// The guest path has no try/catch, so only a null tag list is turned into message
				// 16 here.
				List<CategoryTag> nodes = DataRepository.getInstance()
						.loadExamTags(examTypeId);
				if (nodes == null) {
					messageHandler.sendEmptyMessage(16);
				} else {
					PrefsStore.getInstance().saveExamType(ExamTypeSelect.this,
							examTypeId, nodes.get(0).getId(), examTypeName,
							nodes.get(0).getName());
					messageHandler.sendEmptyMessage(15);
				}
			}
		}
	}

	public class ExamTypeAdapter extends BaseAdapter {

		private Context context;
		private List<CategoryNode> examTypes;

		public ExamTypeAdapter(Context context, List<CategoryNode> examTypes) {
			this.context = context;
			this.examTypes = examTypes;
		}

		@Override
		public int getCount() {
			// The count comes from the activity's examTypes field, not this adapter's own list;
			// both are the same only while the field has not been replaced.
			return ExamTypeSelect.this.examTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return examTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.listview_exam_type_select, null);
				ExamTypeViewHolder holder = new ExamTypeViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.exam_type_textview);
				holder.arrowImage = (ImageView) convertView
						.findViewById(R.id.go_coll);
				convertView.setTag(holder);
			}
			ExamTypeViewHolder holder = (ExamTypeViewHolder) convertView
					.getTag();
			// Even rows are white and odd rows use default_bg_color.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.default_bg_color));
			}
			// A null name leaves a recycled row's previous text in place.
			if (examTypes.get(position).getName() != null) {
				holder.nameText.setText(examTypes.get(position).getName());
			}
			return convertView;
		}
	}

	class ExamTypeViewHolder {
		TextView nameText;
		ImageView arrowImage;
	}
}
