/*
 * Lists PackageClass lessons in the same lessonadapter layout as LessonAdapter, showing title,
 * teacher, teacher icon and length for each row. The list comes in through the constructor and has
 * no setter; getLessons hands it back. Rows are inflated once and reused through a holder stored
 * in the view tag, and each bind resets the teacher icon's visibility so a reused row does not
 * carry over its last state.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.PackageClass;

import java.util.List;

public class LessonSimpleAdapter extends BaseAdapter {

	private Context context;
	private List<PackageClass> lessons;
	/**
	 * Keeps one row's title, teacher, time and icon views; getView reads and writes its public
	 * fields directly.
	 */
	class LessonSimpleHolder {
		public TextView title;
		public TextView teacher;
		public TextView time;
		public TextView teacherIcon;
		public TextView getTeacherIcon() {
			return teacherIcon;
		}
		public void setTeacherIcon(TextView teacherIcon) {
			this.teacherIcon = teacherIcon;
		}
		public TextView getTitle() {
			return title;
		}
		public void setTitle(TextView title) {
			this.title = title;
		}
		public TextView getTeacher() {
			return teacher;
		}
		public void setTeacher(TextView teacher) {
			this.teacher = teacher;
		}
		public TextView getTime() {
			return time;
		}
		public void setTime(TextView time) {
			this.time = time;
		}
		
	}

	public LessonSimpleAdapter(Context context, List<PackageClass> lessons){
		this.context = context;
		this.lessons = lessons;
	}
	@Override
	public int getCount() {
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	public List<PackageClass> getLessons(){
		// Gives back the same list reference passed to the constructor, or null.
		return (lessons != null) ? lessons : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no list, returns null in place of a row view.
		if (lessons == null)
			return convertView = null;
		LessonSimpleHolder holder = null;
		// A reused view lacking a holder tag is inflated anew.
		if (convertView == null || (convertView != null && convertView.getTag() == null)){
			convertView = LayoutInflater.from(context).inflate(R.layout.lessonadapter, null);
			holder = new LessonSimpleHolder();
			holder.title = (TextView) convertView.findViewById(R.id.lessonadaptert_title);
			holder.teacher = (TextView) convertView.findViewById(R.id.lessonadapter_zhujiang);
			holder.time = (TextView) convertView.findViewById(R.id.lessonadapter_time);
			holder.teacherIcon = (TextView) convertView.findViewById(R.id.zhujiang_icon);
			convertView.setTag(holder);
		} else {
			holder = (LessonSimpleHolder) convertView.getTag();
		}
		PackageClass lesson = lessons.get(position);
		holder.title.setText(lesson.getClassTitle());
		// A null or empty teacher clears the name and hides the icon with INVISIBLE, so the row
		// keeps its space.
		if(lesson.getTeacher()!=null&&!lesson.getTeacher().equals("")){
			holder.teacherIcon.setVisibility(View.VISIBLE);
			holder.teacher.setText(lesson.getTeacher());
		}else {
			holder.teacherIcon.setVisibility(View.INVISIBLE);
			holder.teacher.setText("");
		}
		// Unlike LessonAdapter, the length is set as returned, with no unit appended.
		holder.time.setText(lesson.getTimeLength());
		return convertView;
	}
}
