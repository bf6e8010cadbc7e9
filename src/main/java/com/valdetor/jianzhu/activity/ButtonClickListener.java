/*
 * Handles every button on the download-management screen by changing the activity's fields and
 * views directly. Two tab buttons switch between a pending and a completed list. A tip button
 * toggles a delete (edit) mode. A select-all row checks or unchecks every item, and a delete
 * button asks for confirmation before removing the checked items. The `delete` flag tracks edit
 * mode and the `all` flag tracks select-all, and each list change follows the same order:
 * `refreshCourseProgress`, then `adapter.setData(courseList)`, then `notifyDataSetChanged`.
 */
package com.valdetor.jianzhu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.hx.jianzhu.exam.R;

class ButtonClickListener implements View.OnClickListener
{
	final DownMangerVideoPlayActivity activity;
	
	ButtonClickListener( DownMangerVideoPlayActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View view )
	{
		// The builder is created on every click but is only shown in the `delete_all_btn` branch.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( activity.activityContext );
		switch ( view.getId() )
		{
		case R.id.back_btn:
			Intent intent = new Intent();
			intent.setClass( activity, ClassCenterVideoPlayActivity.class );
			// Result code 37 is returned with an intent aimed at `ClassCenterVideoPlayActivity`
			// before the activity finishes, so the caller receives it in its result callback.
			activity.setResult( 37, intent );
			activity.finish();
			break;
		case R.id.weiwan_list_btn:
			// The tab just chosen becomes unclickable and highlighted, while the other tab is
			// re-enabled, so tapping the active tab again does nothing.
			activity.pendingTabButton.setSelected( true );
			activity.pendingTabButton.setClickable( false );
			activity.pendingTabButton.setTextColor( activity.getResources().getColor( R.color.white ) );
			activity.completedTabButton.setTextColor( activity.getResources().getColor( R.color.login_c ) );
			activity.completedTabButton.setSelected( false );
			activity.completedTabButton.setClickable( true );
			// The tab flag is set before the list is rebuilt below.
			activity.showCompleted = false;
			// Switching tabs while in edit mode first leaves it, with the same steps as the second
			// `tishi_btn` branch: normal bottom margin, edit mode off, default title, tip and
			// spacer shown, delete bar hidden.
			if( activity.delete )
			{
				activity.listLayoutParams.setMargins( 0, 0, 0, activity.bottomMarginPx );
				activity.offlineListLayout.setLayoutParams( activity.listLayoutParams );
				activity.delete = false;
				activity.adapter.exitEditMode();
				activity.adapter.notifyDataSetChanged();
				activity.titleText.setText( "下载管理" );
				activity.tipButton.setVisibility( View.VISIBLE );
				activity.spaceLayout.setVisibility( View.VISIBLE );
				activity.deleteButtonLayout.setVisibility( View.GONE );
			}
			activity.refreshCourseProgress();
			activity.adapter.setData(activity.courseList);
			activity.adapter.notifyDataSetChanged();
			break;
		case R.id.wancheng_list_btn:
			activity.pendingTabButton.setSelected( false );
			activity.pendingTabButton.setClickable( true );
			activity.pendingTabButton.setTextColor( activity.getResources().getColor( R.color.login_c ) );
			activity.completedTabButton.setTextColor( activity.getResources().getColor( R.color.white ) );
			activity.completedTabButton.setSelected( true );
			activity.completedTabButton.setClickable( false );
			// Mirror of the pending-tab branch, with the roles of the two buttons swapped.
			activity.showCompleted = true;
			if( activity.delete )
			{
				activity.listLayoutParams.setMargins( 0, 0, 0, activity.bottomMarginPx );
				activity.offlineListLayout.setLayoutParams( activity.listLayoutParams );
				activity.delete = false;
				activity.adapter.exitEditMode();
				activity.adapter.notifyDataSetChanged();
				activity.titleText.setText( "下载管理" );
				activity.tipButton.setVisibility( View.VISIBLE );
				activity.spaceLayout.setVisibility( View.VISIBLE );
				activity.deleteButtonLayout.setVisibility( View.GONE );
			}
			activity.refreshCourseProgress();
			activity.adapter.setData(activity.courseList);
			activity.adapter.notifyDataSetChanged();
			break;
		case R.id.tishi_btn:
			// With no course list loaded, the tip button has no effect.
			if( activity.courseList != null )
			{
				if( !activity.delete )
				{
					// Entering edit mode reloads the list and switches the adapter to edit mode.
					// The bottom margin is set to `bottomBarHeightPx`, presumably to leave room
					// for the delete bar that becomes visible.
					activity.delete = true;
					activity.refreshCourseProgress();
					activity.adapter.setData(activity.courseList);
					activity.adapter.enterEditMode();
					activity.adapter.notifyDataSetChanged();
					activity.listLayoutParams.setMargins( 0, 0, 0, activity.bottomBarHeightPx );
					activity.titleText.setText( "删除课件" );
					// `all` and the checkbox are reset together so the next select-all tap starts
					// from "none checked".
					activity.all = false;
					activity.selectAllCheckBox.setChecked( false );
					activity.tipButton.setVisibility( View.GONE );
					activity.offlineListLayout.setLayoutParams( activity.listLayoutParams );
					activity.deleteButtonLayout.setVisibility( View.VISIBLE );
					activity.spaceLayout.setVisibility( View.GONE );
				}
				else
				{
					activity.listLayoutParams.setMargins( 0, 0, 0, activity.bottomMarginPx );
					activity.offlineListLayout.setLayoutParams( activity.listLayoutParams );
					activity.delete = false;
					activity.adapter.exitEditMode();
					activity.adapter.notifyDataSetChanged();
					activity.titleText.setText( "下载管理" );
					activity.tipButton.setVisibility( View.VISIBLE );
					activity.spaceLayout.setVisibility( View.VISIBLE );
					activity.deleteButtonLayout.setVisibility( View.GONE );
				}
			}
			break;
		case R.id.check_all_rl:
			// `all` and `selectAllCheckBox` are always flipped together, and the adapter's check
			// states follow them.
			if( !activity.all )
			{
				activity.all = true;
				activity.selectAllCheckBox.setChecked( true );
				activity.adapter.checkAll();
				activity.adapter.notifyDataSetChanged();
			}
			else
			{
				activity.all = false;
				activity.selectAllCheckBox.setChecked( false );
				activity.adapter.uncheckAll();
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_all_btn:
			// The confirm dialog appears only when at least one item is checked. Both dialog
			// listeners receive this listener so they can reach the activity.
			if( activity.adapter.getCheckedCount() > 0 )
			{
				dialogBuilder
						.setTitle( activity.promptText )
						.setPositiveButton( R.string.ok, new ConfirmDeleteListener( this ) )
						.setNegativeButton( R.string.cancel, new OfflineCourseCancelDeleteListener( this ) )
						.create().show();
			}
			else
			{
				// The first message goes through `showToast`; later ones reuse the stored toast
				// with new text.
				if( activity.toast == null )
				{
					activity.showToast( "请选择课程删除" );
				}
				else
				{
					activity.toast.setText( "请选择课程删除" );
					activity.toast.show();
				}
			}
			break;
		}
	}
}
