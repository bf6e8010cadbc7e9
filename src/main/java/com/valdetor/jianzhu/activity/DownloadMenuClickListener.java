/*
 * Handles the download manager screen's clicks by view id. Two tab buttons choose between the
 * pending and finished lists, a row toggles select-all, back returns a result, a button asks
 * before deleting, and the hint button toggles edit mode. Most branches change the activity's
 * shared flags (isEditMode, isAllChecked, showingFinished) together with the layout, then reload
 * courseList and hand it to the adapter. Edit mode gives the list a bottom margin of topMargin and
 * shows bottomLayout; leaving it restores normalMargin and the title.
 */
package com.valdetor.jianzhu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.hx.jianzhu.exam.R;

class DownloadMenuClickListener implements View.OnClickListener {
	final DownLoadMangerActivity activity;

	DownloadMenuClickListener(DownLoadMangerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The builder is created on every click, but only the delete branch uses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
		Intent intent;
		switch (view.getId()) {
		default:
			return;
		// The pending tab becomes selected and unclickable, so tapping it again cannot reload the
		// list; the finished tab becomes clickable again.
		case R.id.weiwan_list_btn:
			this.activity.pendingButton.setSelected(true);
			this.activity.pendingButton.setClickable(false);
			this.activity.pendingButton.setTextColor(this.activity.getResources()
					.getColor(R.color.white));
			this.activity.finishedButton.setTextColor(this.activity.getResources()
					.getColor(R.color.login_c));
			this.activity.finishedButton.setSelected(false);
			this.activity.finishedButton.setClickable(true);
			// DownloadStatusReceiver reads this flag: while it is false, the two refresh
			// broadcasts reload the list as well.
			this.activity.showingFinished = false;
			// Switching tabs while editing first leaves edit mode, with the same steps as the hint
			// button's exit path.
			if (this.activity.isEditMode) {
				this.activity.paramsLayout.setMargins(0, 0, 0, this.activity.normalMargin);
				this.activity.offlineListLayout.setLayoutParams(this.activity.paramsLayout);
				this.activity.isEditMode = false;
				this.activity.adapter.exitEditMode();
				this.activity.adapter.notifyDataSetChanged();
				this.activity.titleText.setText("下载管理");
				this.activity.hintButton.setVisibility(View.VISIBLE);
				this.activity.spaceLayout.setVisibility(View.VISIBLE);
				this.activity.bottomLayout.setVisibility(View.GONE);
			}
			this.activity.reloadList();
			this.activity.adapter.setData(this.activity.courseList);
			this.activity.adapter.notifyDataSetChanged();
			return;
		// The finished tab mirrors the pending branch, with the two buttons' roles swapped and
		// showingFinished set to true.
		case R.id.wancheng_list_btn:
			this.activity.pendingButton.setSelected(false);
			this.activity.pendingButton.setClickable(true);
			this.activity.pendingButton.setTextColor(this.activity.getResources()
					.getColor(R.color.login_c));
			this.activity.finishedButton.setTextColor(this.activity.getResources()
					.getColor(R.color.white));
			this.activity.finishedButton.setSelected(true);
			this.activity.finishedButton.setClickable(false);
			this.activity.showingFinished = true;
			if (this.activity.isEditMode) {
				this.activity.paramsLayout.setMargins(0, 0, 0, this.activity.normalMargin);
				this.activity.offlineListLayout.setLayoutParams(this.activity.paramsLayout);
				this.activity.isEditMode = false;
				this.activity.adapter.exitEditMode();
				this.activity.adapter.notifyDataSetChanged();
				this.activity.titleText.setText("下载管理");
				this.activity.hintButton.setVisibility(View.VISIBLE);
				this.activity.spaceLayout.setVisibility(View.VISIBLE);
				this.activity.bottomLayout.setVisibility(View.GONE);
			}
			this.activity.reloadList();
			this.activity.adapter.setData(this.activity.courseList);
			this.activity.adapter.notifyDataSetChanged();
			return;
		// The select-all row flips isAllChecked and sets the checkbox to match, then checks or
		// unchecks every item through the adapter.
		case R.id.check_all_rl:
			if (!this.activity.isAllChecked) {
				this.activity.isAllChecked = true;
				this.activity.checkAllBox.setChecked(true);
				this.activity.adapter.checkAll();
				this.activity.adapter.notifyDataSetChanged();
				return;
			}
			this.activity.isAllChecked = false;
			this.activity.checkAllBox.setChecked(false);
			this.activity.adapter.uncheckAll();
			this.activity.adapter.notifyDataSetChanged();
			return;
		// Back sets result code 37 on an intent naming DownLoadVideoActivity before finishing, so
		// the calling screen receives that code.
		case R.id.back_btn:
            intent = new Intent();
			intent.setClass(this.activity, DownLoadVideoActivity.class);
			this.activity.setResult(37, intent);
			this.activity.finish();
			return;
		case R.id.delete_all_btn:
			// Confirmation is asked only when at least one item is checked; DeleteConfirmListener
			// performs the deletion and CancelDeleteListener does nothing.
			if (this.activity.adapter.getCheckedCount() > 0) {
				builder
						.setTitle(this.activity.deleteDialogTitle)
						.setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
						.setNegativeButton(R.string.cancel,new CancelDeleteListener(this))
						.create().show();
				return;
			}
			// With nothing checked, a prompt is shown: the existing toast is reused when there is
			// one, otherwise showToast is called.
			if (this.activity.toast == null) {
				this.activity.showToast("请选择课程删除");
				return;
			}
			this.activity.toast.setText("请选择课程删除");
			this.activity.toast.show();
			return;
		case R.id.tishi_btn:
			// Nothing happens while courseList is null; otherwise the click toggles edit mode.
			if (this.activity.courseList != null) {
				// Entering edit mode reloads the list before switching the adapter into edit mode,
				// and clears the select-all flag and checkbox.
				if (!this.activity.isEditMode) {
					this.activity.isEditMode = true;
					this.activity.reloadList();
					this.activity.adapter.setData(this.activity.courseList);
					this.activity.adapter.enterEditMode();
					this.activity.adapter.notifyDataSetChanged();
					// Edit mode uses topMargin so the list leaves room for the delete bar shown
					// below.
					this.activity.paramsLayout.setMargins(0, 0, 0, this.activity.topMargin);
					this.activity.titleText.setText("删除课件");
					this.activity.isAllChecked = false;
					this.activity.checkAllBox.setChecked(false);
					this.activity.hintButton.setVisibility(View.GONE);
					this.activity.offlineListLayout.setLayoutParams(this.activity.paramsLayout);
					this.activity.bottomLayout.setVisibility(View.VISIBLE);
					this.activity.spaceLayout.setVisibility(View.GONE);
					return;
				}
				// Leaving edit mode restores normalMargin, the title and the hint button, and
				// hides the delete bar.
				this.activity.paramsLayout.setMargins(0, 0, 0, this.activity.normalMargin);
				this.activity.offlineListLayout.setLayoutParams(this.activity.paramsLayout);
				this.activity.isEditMode = false;
				this.activity.adapter.exitEditMode();
				this.activity.adapter.notifyDataSetChanged();
				this.activity.titleText.setText("下载管理");
				this.activity.hintButton.setVisibility(View.VISIBLE);
				this.activity.spaceLayout.setVisibility(View.VISIBLE);
				this.activity.bottomLayout.setVisibility(View.GONE);
				return;
			}
		}
	}
}
