/*
 * Shows a list of category groups as menu rows, shading the row whose selected flag is 1 and
 * drawing the others white. A tap on a row or on its arrow calls the hosting MainSplanActivity's
 * selectSubject with that row's position. For that cast to work, the adapter must be built with
 * that activity as its context. The activity can then call selectSubject here to move the
 * highlight, and setSubjects swaps the whole list and redraws it.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.MainSplanActivity;
import com.valdetor.jianzhu.model.CategoryGroup;

import java.util.List;

public class SubjectMenuAdapter extends BaseAdapter{
	private List<CategoryGroup> subjects;
	private Context context;
	public SubjectMenuAdapter(Context context ,List<CategoryGroup> subjects){
		this.context = context;
		this.subjects = subjects;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the menu shows no rows until a list is supplied.
		return subjects == null ? 0 : subjects.size();
	}

	@Override
	public Object getItem(int position) {
		
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position ;
	}
	/**
	 * Clears the flag on every group before setting it on the chosen one, so at most one row is
	 * shaded after the call. A position outside the list throws before any redraw.
	 */
	public void selectSubject(int position){
		for(int i =0 ; i<subjects.size();i++)
		{
			subjects.get(i).setSelected(0);
		}
		subjects.get(position).setSelected(1);
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_menu_listview, null);
			SubjectViewHolder viewHolder = new SubjectViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.subjects_name);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.go_scoll);
			viewHolder.row = (RelativeLayout) convertView.findViewById(R.id.relat);
			convertView.setTag(viewHolder);
		}
		SubjectViewHolder viewHolder = (SubjectViewHolder) convertView.getTag();
	    if(position >=0 && position <= subjects.size()){
	    	if(subjects.get(position).getSelected()==1){
	    		viewHolder.row.setBackgroundColor(context.getResources().getColor(R.color.default_bg_color));
	    	}else{
	    		viewHolder.row.setBackgroundColor(context.getResources().getColor(R.color.white));
	    	}
			viewHolder.title.setText(subjects.get(position).getName());
	    }
	    // New listeners are attached on every bind because a recycled row may now show a different
	    // position.
	    viewHolder.arrow.setOnClickListener(new SubjectClickListener(position));
	    viewHolder.row.setOnClickListener(new SubjectClickListener(position));
		return convertView;
	}
	
	//点击事件监听器
	private class SubjectClickListener implements View.OnClickListener{
		/**
		 * Fixed when the row is bound, so a tap reports the position the row showed when it was
		 * last drawn.
		 */
		private int position;
		public SubjectClickListener(int position)
		{
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			((MainSplanActivity) SubjectMenuAdapter.this.context).selectSubject(position);
		}
		
	}
	
	class SubjectViewHolder{
		public TextView title;
		public ImageView arrow;
		public RelativeLayout row;
	}
	/**
	 * Replaces the reference without copying, so later changes the caller makes to the same list
	 * show up on the next redraw.
	 */
	public void setSubjects(List<CategoryGroup> subjects){
		this.subjects = subjects;
		this.notifyDataSetChanged();
	}
}
