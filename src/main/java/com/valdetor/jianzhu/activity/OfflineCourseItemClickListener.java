/*
 * Reacts to a tap on an offline course row by reading that course from the activity's courseList
 * and acting on its flag. It shares a lot of state on the activity: toast, courseList, adapter,
 * offlineStore, currentUserId, progressDialog and reloadTask. Download actions go to
 * VideoDownLoadService through the one reused intent, and playback first checks the stored play
 * record through offlineStore. Wherever a status is reset, reloadCourseList must run before
 * adapter.setData, so the adapter receives the refreshed list.
 */
package com.valdetor.jianzhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils2;
import app.util.TaskExecutor;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.service.VideoDownLoadService;

import java.io.File;

/**
 * Handles a tap on a course row according to its flag. Flag 0 sends controlState 3 to the download
 * service, 1 plays the local file, 2 resets the status to "3", and 3 starts a download.
 */
class OfflineCourseItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * A single Intent is reused across clicks, so extras from an earlier click stay on it unless
	 * they are overwritten.
	 */
	final Intent intent;

	/**
	 * The activity whose fields this listener both reads and writes.
	 */
	final DownMangerVideoPlayActivity activity;

	OfflineCourseItemClickListener(final DownMangerVideoPlayActivity target) {
		this.activity = target;
		// The intent names the service class explicitly; the action set on each click is an
		// addition to that.
		this.intent = new Intent(target, VideoDownLoadService.class);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Every action needs mounted external storage. Without it, only a toast is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The first message goes through showToast; after that, the existing Toast's text is
			// replaced and it is shown again, so repeated taps reuse one Toast.
			if (activity.toast == null) {
				activity.showToast("请检查存储卡");
			} else {
				activity.toast.setText("请检查存储卡");
				activity.toast.show();
			}
			return;
		}
		// getFlag must hold an integer string, because parseInt throws NumberFormatException
		// otherwise. Values outside 0 to 3 do nothing.
		switch (Integer.parseInt(activity.courseList.get(position).getFlag())) {
		case 0:
			// Only controlState and vid are written here, so uid, title, lession, userid and start
			// left from an earlier flag 3 tap are still on the intent.
			intent.setAction("com.valdetor.jianzhu.service.VideoDownLoadService");
			intent.putExtra("controlState", 3);
			intent.putExtra("vid", activity.courseList.get(position).getVid());
			activity.startService(intent);
			break;
		case 1:
			// The local path is derived from the course's vid by findTempVideoPath.
			final String filePath = activity.findTempVideoPath(
					activity, activity.courseList
							.get(position).getVid());
			final File videoFile = new File(filePath);
			// If the local file is missing, the item's status is set to "3" and the list is
			// reloaded and redrawn.
			if (!videoFile.exists()) {
				if(activity.toast == null){
					activity.showToast("课件更新，正在重新下载");
				}else{
					activity.toast.setText("课件更新，正在重新下载");
					activity.toast.show(); 
				}
				activity.offlineStore.updateOfflineClassStatus(activity.courseList.get(position).getVid(),
						activity.currentUserId, "3");
				// The reload must come first, because setData is passed activity.courseList as it
				// stands after the reload.
				activity.reloadCourseList();

				activity.adapter.setData(activity.courseList);
				activity.adapter.notifyDataSetChanged();
			} else {
				// Read once, before the record lookup, so the age check below measures from the
				// moment of the tap.
				final long currentTime = System.currentTimeMillis();
				// These fields are kept on the activity because the result handler later reads
				// schoolId and userId. schoolId holds the vid.
				activity.userId = activity.courseList.get(position)
						.getUserId();
				activity.classId = activity.courseList.get(position)
						.getClassId();
				activity.schoolId = activity.courseList.get(position)
						.getVid();
				// The record is looked up by schoolId, which holds the vid, and by userId. null
				// means no record exists.
				activity.currentUser = activity.offlineStore.getVerification(
						activity.schoolId,
						activity.userId);
				// With no play record yet, the item is verified online before it can play.
				if (null == activity.currentUser) {
					activity.progressDialog = new ProgressDialog(
							activity.activityContext);
					activity.progressDialog.setMessage("加载中...");
					activity.progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// Not cancelable, so a back press cannot close it while reloadTask runs on
					// TaskExecutor's thread.
					activity.progressDialog.setCancelable(false);
					activity.progressDialog.show();
					TaskExecutor.getInstance().execute(
							activity.reloadTask);
				} else {
					// The file plays without verification only if at least one play is left and
					// the record is at most 30 days old. 2592000000 ms is 30 × 86,400,000. Each
					// such play lowers the count by one, for example from 3 to 2.
					if (activity.currentUser.getCount() >= 1
							&& currentTime
							- activity.currentUser.getTime() <= 2592000000L) {
						// The reduced count is written before PlayActivity starts. With a count of
						// 1 it becomes 0, so the next tap fails the count check and goes online.
						final int videoCount = activity.currentUser
								.getCount() - 1;
						activity.offlineStore.updatePlayCount(
								activity.schoolId,
								activity.userId,
								videoCount);
						final Intent myIntent = new Intent(
								activity, PlayActivity.class);
						// The path is found again from schoolId, which is the same vid used for
						// filePath above, so both lookups give the same file.
						myIntent.putExtra("filepath",
								activity.findTempVideoPath(
										activity,
										activity.schoolId));
						myIntent.putExtra("vid",
								activity.schoolId);
						activity.startActivity(myIntent);
					} else {
						// With no plays left or a record older than 30 days, the item is verified
						// online again.
						activity.progressDialog = new ProgressDialog(
								activity.activityContext);
						activity.progressDialog.setMessage("加载中...");
						activity.progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						activity.progressDialog.setCancelable(false);
						activity.progressDialog.show();
						TaskExecutor.getInstance().execute(
								activity.reloadTask);
					}
				}
			}
			break;
		case 2:
			// Same status reset and redraw as the missing-file branch above, but without a toast.
			activity.offlineStore.updateOfflineClassStatus(activity.courseList.get(position).getVid(),
					activity.currentUserId, "3");
			activity.reloadCourseList();
			activity.adapter.setData(activity.courseList);
			activity.adapter.notifyDataSetChanged();
			break;
		case 3:
			// Flag 3 needs a network. When wifi-only is set and no wifi is connected, only a toast
			// is shown.
			if (AppUtils2.isNetworkAvailable(activity)) { 
				// The toast is shown only when isWifiEnabled is false and isWifiOnlyEnabled is
				// true. With wifi on, or with wifi-only off, the download starts on any available
				// network.
				if (!AppUtils2.isWifiEnabled(activity)
						&& AppUtils2.isWifiOnlyEnabled(activity)) {
					if(activity.toast == null){
						activity.showToast("当前没有wifi网络,使用3G观看或下载请更改设置");
					}else{
						activity.toast.setText("当前没有wifi网络,使用3G观看或下载请更改设置");
						activity.toast.show(); 
					}
				} else {
					// controlState 4 carries the item's uid, title, lesson, user id, start and
					// vid.
					intent.setAction("com.valdetor.jianzhu.service.VideoDownLoadService");
					// The extra keys, including the spelling lession, are what the service side
					// reads, so they cannot be renamed here alone.
					intent.putExtra("controlState", 4);
					intent.putExtra("uid", activity.courseList.get(position).getUid());
					intent.putExtra("title", activity.courseList.get(position).getTitle());
					intent.putExtra("lession", activity.courseList.get(position).getLesson());
					intent.putExtra("userid", activity.courseList.get(position).getUserId());
					intent.putExtra("start", 
							activity.courseList.get(position).getStart());
					intent.putExtra("vid", activity.courseList.get(position).getVid());
					activity.startService(intent);
				}
			} else {
				if(activity.toast == null){ 
					activity.showToast(activity.getString(R.string.notice_network_error_rp));
				}else{
					// This branch passes the string resource id directly to setText, while the
					// branch above resolves it with getString first.
					activity.toast.setText(R.string.notice_network_error_rp);
					activity.toast.show(); 
				}
			}
			break;
		default:
			break;
		}
	}
}
