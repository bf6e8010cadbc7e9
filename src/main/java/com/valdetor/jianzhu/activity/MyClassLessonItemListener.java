/*
 * Builds the LessonActivity intent from the tapped ClassItem, together with the user id and name
 * held on MyClassActivity.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.model.ClassItem;

/**
 * A tapped class opens its lessons. The list has a pull-down header row, so the class is taken
 * from the list itself rather than by position.
 */
class MyClassLessonItemListener implements AdapterView.OnItemClickListener {
	final MyClassActivity activity;

	MyClassLessonItemListener(MyClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the list view, which accounts for the header row, so the
		// position needs no offset here.
		ClassItem item = (ClassItem) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(this.activity, LessonActivity.class);
		intent.putExtra("classid", item.getClassId());
		intent.putExtra("userid", this.activity.userId);
		intent.putExtra("username", this.activity.userName);
		intent.putExtra("title", item.getTitle());
		this.activity.startActivity(intent);
	}
}
