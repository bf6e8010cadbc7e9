/*
 * Lists exam subjects for the exam kind and type ids passed in the "kid" and "tid" intent extras.
 * onCreate binds the views and creates an empty subject list. When the network is available it
 * starts loadSubjectsTask on TaskExecutor; otherwise it sends message 8 to messageHandler. Finally
 * it attaches a SubjectAdapter over that same list. Row clicks, retry and close are handled by
 * separate listener objects that hold this activity.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.Subject;
import app.util.AppUtils2;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ExamSubjectSelectActivity extends BasicActivity {

	// 导航返回键
	private ImageButton backButton;
	// 顶部标题
	private TextView titleText;
	// 考试类型标题
	private TextView subjectHeaderText;
	// 科目列表listview
	ListView subjectListView;
	ImageView reloadButton;
	List<Subject> subjects;

	SubjectAdapter subjectAdapter;

	// 考试类型id
	int kindId;

	int typeId;

	Handler messageHandler = new SubjectSelectHandler(this);

	// 获取考试科目的线程
	Runnable loadSubjectsTask = new SubjectLoadTask(this);

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// getExtras must be non-null; a missing key gives 0.
		kindId = this.getIntent().getExtras().getInt("kid", 0);
		typeId = this.getIntent().getExtras().getInt("tid", 0);
		setContentView(R.layout.activity_exam_subjects_select_ui);
		bindViews();
		setupListeners();
		subjects = new ArrayList<Subject>();
		// 判定有无网络
		if (AppUtils2.isNetworkAvailable(this)) {
			TaskExecutor.getInstance().execute(loadSubjectsTask);
		} else {
			messageHandler.sendEmptyMessage(8);
		}
		// The adapter is attached after the load task may already be running, and it wraps
		// whatever list subjects refers to at this point; a later replacement of the field must be
		// passed in through setSubjects.
		setupAdapter();
	}

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.top_title);
		// 选择考试类型书目
		subjectHeaderText = (TextView) findViewById(R.id.selesct_subjects);
		subjectListView = (ListView) findViewById(R.id.keMuListView);
		reloadButton = (ImageView) findViewById(R.id.repeateLoad);
	}

	private void setupListeners() {
		backButton.setOnClickListener(new SubjectCloseClickListener(this));
		titleText.setText("选择科目");
		// 加入Item点击事件
		subjectListView.setOnItemClickListener(new SubjectItemClickListener(
				this));
		reloadButton.setOnClickListener(new SubjectRetryClickListener(this));
	}

	private void setupAdapter() {
		subjectAdapter = new SubjectAdapter(this, subjects);
		subjectListView.setAdapter(subjectAdapter);
	}

	public class SubjectAdapter extends BaseAdapter {
		private Context context;
		private List<Subject> subjects;

		public SubjectAdapter(Context context, List<Subject> subjects) {
			this.context = context;
			this.subjects = subjects;
		}

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object getItem(int position) {
			return subjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSubjects(List<Subject> subjects) {
			this.subjects = subjects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view exists; the holder kept in the tag
			// saves repeated findViewById calls.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.listview_exam_type_select, null);
				SubjectViewHolder holder = new SubjectViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.exam_type_textview);
				holder.arrowImage = (ImageView) convertView
						.findViewById(R.id.go_coll);
				convertView.setTag(holder);
			}
			SubjectViewHolder holder = (SubjectViewHolder) convertView.getTag();
			// Rows alternate in colour: even positions are white and odd ones use
			// default_bg_color, e.g. position 3 gets default_bg_color.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.default_bg_color));
			}
			// When a subject has no name, the text is not set, so a recycled row keeps the text it
			// showed before.
			if (subjects.get(position).getName() != null) {
				holder.nameText.setText(subjects.get(position).getName());
			}
			return convertView;
		}
	}

	class SubjectViewHolder {
		TextView nameText;
		ImageView arrowImage;
	}
}
