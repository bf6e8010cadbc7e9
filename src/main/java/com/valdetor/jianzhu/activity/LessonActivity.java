/*
 * Lists the lesson packages of one class. onCreate reads the classid, userid and username extras,
 * creates the static messageHandler and runs LessonContentLoadTask on the TaskExecutor. Message 27
 * shows the lesson list read from ClassLessonParser, and 28 shows the second package list. Message
 * 34 sets AppDataManager's static paths and opens DownLoadVideoActivity. An empty result sends 32,
 * which, like 29 and 33, reaches onEmptyData, and that method does nothing.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.LessonAdapter;
import com.valdetor.jianzhu.adapter.LessonSimpleAdapter;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.model.PackageClass;
import app.parse.ClassLessonParser;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class LessonActivity extends BasicActivity {

	private ImageButton backButton;
	private TextView titleView;

	private ListView lessonList;
	private int currentTab;

	List<PackageClass> lessons;
	List<PackageClass> secondLessons;

	String userId;
	int classId;
	String userName;

	private LessonAdapter lessonAdapter;
	private LessonSimpleAdapter chapterAdapter;

	/**
	 * Public and static, so it can be reached without an instance; each onCreate replaces it with
	 * a new handler bound to that activity.
	 */
	public static LessonHandler messageHandler;

	/**
	 * Created at construction with this activity; onCreate starts it only after the views and
	 * listeners are set up.
	 */
	private Runnable loadTask = new LessonContentLoadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_class_lesson_ui);
		classId = this.getIntent().getIntExtra("classid", -1);
		userId = this.getIntent().getStringExtra("userid");
		userName = this.getIntent().getStringExtra("username");

		messageHandler = new LessonHandler();
		lessons = new ArrayList<PackageClass>();

		bindViews();
		setupListeners();

		TaskExecutor.getInstance().execute(loadTask);
	}

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.top_title);

		lessonList = (ListView) findViewById(R.id.lesson_detail_list);
	}

	private void setupListeners() {
		if (backButton != null)
			backButton.setOnClickListener(new LessonCloseClickListener(this));
		if (titleView != null)
			titleView.setText("套餐列表");

	}

	private void bindDownloadItemClick() {
		lessonList.setOnItemClickListener(new LessonDownloadItemClickListener(
				this));
	}

	private void bindLessonItemClick() {
		lessonList.setOnItemClickListener(new LessonItemClickListener(this));

	}

	private void onEmptyData() {
	};

	@SuppressLint("HandlerLeak")
	public class LessonHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 27:
				// The adapter is set before the null check, so a null result still reaches the
				// adapter before 32 is sent.
				lessons = ClassLessonParser.getLessonPactClasses();
				lessonAdapter = new LessonAdapter(LessonActivity.this, lessons);
				lessonList.setAdapter(lessonAdapter);
				if (lessons == null) {
					messageHandler.sendEmptyMessage(32);
				} else {
					// currentTab is 0 for the lesson list, 1 for the second list and 3 after
					// opening downloads; the item click listener is swapped to match the list
					// shown.
					currentTab = 0;
					bindLessonItemClick();
				}
				break;
			case 28:
				secondLessons = ClassLessonParser.getPactClasses();
				chapterAdapter = new LessonSimpleAdapter(LessonActivity.this,
						secondLessons);
				lessonList.setAdapter(chapterAdapter);
				if (secondLessons == null) {
					messageHandler.sendEmptyMessage(32);
				} else {
					currentTab = 1;
					bindDownloadItemClick();
				}
				break;
			case 29:
				onEmptyData();
				break;
			case 32:
				onEmptyData();
				break;
			case 33:
				onEmptyData();
				break;
			case 34:
				currentTab = 3;
				String title = LessonActivity.this.getIntent()
						.getStringExtra("title");
				Intent intent = new Intent();
				intent.setClass(LessonActivity.this,
						DownLoadVideoActivity.class);
				Bundle bDate = new Bundle();
				bDate.putInt("classId", classId);
				bDate.putString("title", title);
				// These static paths are set before the activity starts: cachePath holds the
				// title, downloadPath the user id and videoPath the class id.
				AppDataManager.cachePath = title;
				AppDataManager.sdcardPath = "backone";
				AppDataManager.downloadPath = String.valueOf(userId);
				AppDataManager.videoPath = String.valueOf(classId);
				bDate.putString("from", "LessonActivity");
				intent.putExtras(bDate);
				startActivity(intent);
				break;
			}
		}
	}
}
