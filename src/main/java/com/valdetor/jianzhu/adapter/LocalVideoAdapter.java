/*
 * Lists DownloadItem entries in adapter_local_video rows, showing each item's title, uid and class
 * id as text. The constructor stores the list and takes the StudyStore instance for the given
 * context, and getItems returns that same list. Rows are inflated once and reused through a
 * LocalVideoHolder set as the view tag, and each bind overwrites the three text fields.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.db.StudyStore;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.DownloadItem;

import java.util.List;

public class LocalVideoAdapter extends BaseAdapter {

	private Context context;
	private List<DownloadItem> items;

	/**
	 * Obtained once in the constructor from StudyStore.getInstance.
	 */
	private StudyStore studyStore;
	private SharedPreferences preferences;

	/**
	 * Holds the row's three TextViews together with text, URL and progress fields that each have
	 * accessors; getView uses only the title, uid and class id views.
	 */
	class LocalVideoHolder {

		private String uidText = null;
		private TextView uidView = null;
		private String titleText = null;
		private TextView titleView = null;
		private String teacherText = null;
		private String coverUrl = null;
		private String videoUrl = null;
		private String classIdText = null;
		private TextView classIdView = null;
		private int progress = 0;

		
		public TextView getUidView() {
			return uidView;
		}

		public void setUidView(TextView uidView) {
			this.uidView = uidView;
		}

		public TextView getTitleView() {
			return titleView;
		}

		public void setTitleView(TextView titleView) {
			this.titleView = titleView;
		}

		public TextView getClassIdView() {
			return classIdView;
		}

		public void setClassIdView(TextView classIdView) {
			this.classIdView = classIdView;
		}

		public String getUidText() {
			return uidText;
		}

		public void setUidText(String uidText) {
			this.uidText = uidText;
		}

		public String getTitleText() {
			return titleText;
		}

		public void setTitleText(String titleText) {
			this.titleText = titleText;
		}

		public String getTeacherText() {
			return teacherText;
		}

		public void setTeacherText(String teacherText) {
			this.teacherText = teacherText;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getClassIdText() {
			return classIdText;
		}

		public void setClassIdText(String classIdText) {
			this.classIdText = classIdText;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

	}

	public LocalVideoAdapter(Context context, List<DownloadItem> items) {
		this.context = context;
		this.items = items;

		studyStore = StudyStore.getInstance(context);
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row gets id 0.
		return 0;
	}

	public List<DownloadItem> getItems() {
		// Returns the held list reference, or null when there is none.
		return (items != null) ? items : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null list gives a null view rather than an inflated row.
		if (items == null)
			return convertView = null;
		LocalVideoHolder holder = null;
		// A reused view with no tag is inflated again, so the cast in the else branch only ever
		// sees a set tag.
		if (convertView == null
				|| (convertView != null && convertView.getTag() == null)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_local_video, null);
			holder = new LocalVideoHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.adapter_banci_title);
			holder.uidView = (TextView) convertView
					.findViewById(R.id.adapter_banci_uid);
			holder.classIdView = (TextView) convertView
					.findViewById(R.id.adapter_banci_classid);
			convertView.setTag(holder);
		} else {
			holder = (LocalVideoHolder) convertView.getTag();
		}
		DownloadItem item = items.get(position);
		// Each bind writes every view, so nothing carries over from the row that used this view
		// before.
		holder.titleView.setText(item.getTitle());
		holder.uidView.setText(item.getUid());
		holder.classIdView.setText(item.getClassId());

		return convertView;
	}

}
