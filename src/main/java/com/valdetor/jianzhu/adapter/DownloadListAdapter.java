/*
 * Shows download entries with title, progress bar, size text, state label and a play or pause
 * icon, plus a checkbox per row in edit mode. Selection lives in each item as 1 or 0: checkAll,
 * uncheckAll and DownloadCheckListener write it, and getCheckedCount reads it. None of these, nor
 * setData or the edit-mode switches, call notifyDataSetChanged, so the caller refreshes the list
 * after changing them. Rows are recycled through a holder kept in the view tag.
 */
package com.valdetor.jianzhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.FileSizeUtils;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.model.DownloadItem;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {
	ArrayList<DownloadItem> items;
	/**
	 * Formats byte counts for the size text shown as downloaded/total.
	 */
	private FileSizeUtils formatter;
	LayoutInflater inflater;
	private Boolean initialFlag = true;
	private Context context;
	private Boolean editMode = false;

	public DownloadListAdapter(Context context, ArrayList<DownloadItem> items) {
		this.context = context;
		this.items = items;
		formatter = new FileSizeUtils();
		inflater = LayoutInflater.from(this.context);
	}

	public void enterEditMode() {
		editMode = true;
	}

	public void exitEditMode() {
		editMode = false;
	}

	public void setData(ArrayList<DownloadItem> items) {
		this.items = items;
	}

	public ArrayList<DownloadItem> getItems() {
		return items;
	}

	/**
	 * Marks every item selected; a null list is left alone.
	 */
	public void checkAll() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSelected(1);
			}
		}
	}
	
	/**
	 * Counts items whose selected value is exactly 1, and returns 0 for a null list.
	 */
	public int getCheckedCount(){
		if (items != null) {
			int count=0;
			for (int i = 0; i < items.size(); i++) {
				if(items.get(i).getSelected()==1)
					count++;
			}
			return count;
		}
		return 0;
		
	}
	
	public void uncheckAll() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSelected(0);
			}
		}
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no list the method returns null; getCount is zero then, so the list does not ask
		// for rows.
		if (items == null) {
			convertView = null;
		} else {
			DownloadViewHolder viewHolder = null;
			if (convertView == null || convertView.getTag() == null) {

				convertView = inflater.inflate(R.layout.offline_manager_detail_item, null);
				viewHolder = new DownloadViewHolder();
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
				viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.dowun_layout);
				viewHolder.sizeText = (TextView) convertView.findViewById(R.id.size_progress);
				viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.play);
				viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_delete);
				viewHolder.stateText = (TextView) convertView.findViewById(R.id.video_state);
				
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (DownloadViewHolder) convertView.getTag();
			}
			if(position%2 != 0){
				viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_list1));
			}else{
				viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_list2));
			}
			viewHolder.titleText.setText(items.get(position).getTitle());

			// Progress is computed only when both sizes are present and non-empty and a file path
			// exists; otherwise the bar is reset to 0 and the size text cleared, which also wipes
			// values left by a recycled row.
			if (items.get(position).getDownloadedSize() != null
					&& !items.get(position).getDownloadedSize().equals("")
					&& items.get(position).getTotalSize() != null
					&& !items.get(position).getTotalSize().equals("")
					&& items.get(position).getFilePath() != null) {

				// Both sizes are stored as decimal strings; parseLong throws NumberFormatException
				// if they hold anything else.
				long downloadedSize = Long.parseLong(items.get(position)
						.getDownloadedSize());
				long totalSize = Long
						.parseLong(items.get(position).getTotalSize());
				// The ratio is taken in double so integer division does not truncate it, then
				// scaled to thousandths for the bar and hundredths for the label, so 250 of 1000
				// bytes gives progress 250 and "(25%)".
				viewHolder.progressBar
						.setProgress((int) ((double) downloadedSize / totalSize * 1000.0));

				String downloadNum = formatter
						.formatSizeOneDecimal(downloadedSize);
				String totalNum = formatter.formatSizeOneDecimal(totalSize);
				viewHolder.sizeText.setText(downloadNum+ "/" + totalNum + " "
						+ "(" + (int)((double)downloadedSize / totalSize * 100.0)
						+ "%)");
			} else {
				viewHolder.progressBar.setProgress(0);
				viewHolder.sizeText.setText("");
			}
			if (editMode) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				// The listener is attached before setChecked so that a recycled box stops writing
				// to its previous row; setChecked then fires it for this row with the value
				// already stored.
				viewHolder.checkBox.setOnCheckedChangeListener(new DownloadCheckListener(this,position));
				// In edit mode the checkbox takes the place of the play icon.
				viewHolder.playIcon.setVisibility(View.GONE);
				if(items.get(position).getSelected()==0)
					viewHolder.checkBox.setChecked(false);
				else
					viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
				viewHolder.playIcon.setVisibility(View.VISIBLE);
			}
			
			
			// State strings map as follows: null, empty or "0" show downloading with the pause
			// icon, "2" shows waiting with pause, "3" shows paused with the play icon, and any
			// other value shows completed with play.
			if (items.get(position).getState() == null) {
				viewHolder.stateText.setText("下载中");
				viewHolder.playIcon.setBackgroundResource(R.drawable.pause);
			}
				
			else if (items.get(position).getState()!= null && items
					.get(position).getState().equals("")) {
				viewHolder.stateText.setText("下载中");
				viewHolder.playIcon.setBackgroundResource(R.drawable.pause);
			}else if (items.get(position).getState().equals("2")) {
				viewHolder.stateText.setText("等待中");
				viewHolder.playIcon.setBackgroundResource(R.drawable.pause);
			}else if (items.get(position).getState().equals("3")) {
				viewHolder.stateText.setText("已暂停");
				viewHolder.playIcon.setBackgroundResource(R.drawable.play);
			}else if (items.get(position).getState().equals("0")) {
				viewHolder.stateText.setText("下载中");
				viewHolder.playIcon.setBackgroundResource(R.drawable.pause);
			} else {
				viewHolder.stateText.setText("已完成");
				viewHolder.playIcon.setBackgroundResource(R.drawable.play);
			}
		}

		return convertView;
	}

	private class DownloadViewHolder {
		public TextView titleText;
		public ProgressBar progressBar;
		public TextView sizeText;
		public ImageView playIcon;
		public TextView stateText;
		public RelativeLayout layout;
		public CheckBox checkBox;
	}

}
