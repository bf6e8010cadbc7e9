/*
 * Turns results posted for the offline course screen into UI. Message 0 acts on courseTypeFlag
 * after a verification download, and message 1 reports a failed verification. Message 2 rewrites
 * remainingSpaceText from StorageUtils.getStorageSummary.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdetor.jianzhu.model.StorageUtils;

class VerifyResultHandler extends Handler {

    final DownMangerVideoPlayActivity activity;

    VerifyResultHandler(DownMangerVideoPlayActivity target) {
        this.activity = target;
    }

    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.progressDialog.dismiss();
                // courseTypeFlag holds what ExpiredClassParser returned. Null, and any value other
                // than "0" or "1", both end in the network-failure toast.
                if (activity.courseTypeFlag == null) {
                    activity.progressDialog.dismiss();
                    // If no toast exists yet, showToast is called. Otherwise the existing toast
                    // gets the new text and is shown again, so the same toast object is reused.
                    if (activity.toast == null) {
                        activity.showToast("验证失败,请检查网络");
                    } else {
                        activity.toast.setText("验证失败,请检查网络");
                        activity.toast.show();
                    }
                } else if (activity.courseTypeFlag.equals("0")) {
                    Log.e("expired 0", "expired =" + activity.courseTypeFlag);
                    activity.progressDialog.dismiss();
                    // For flag "0", a verification record for schoolId and userId is saved with an
                    // empty value if none exists, or updated if one does. This happens before
                    // PlayActivity opens.
                    if (null == activity.offlineStore.getVerification(activity.schoolId, activity.userId)) {
                        activity.offlineStore.saveVerification(activity.schoolId, activity.userId, "");
                    } else {
                        activity.offlineStore.updateVerification(activity.schoolId, activity.userId);
                    }
                    Intent myIntent = new Intent(activity, PlayActivity.class);
                    // schoolId is used both as the key for the temp video path and as the vid
                    // extra.
                    myIntent.putExtra("filepath", activity.findTempVideoPath(activity, activity.schoolId));
                    myIntent.putExtra("vid", activity.schoolId);
                    activity.startActivity(myIntent);
                } else if (activity.courseTypeFlag.equals("1")) {
                    Log.e("expired 1", "expired =" + activity.courseTypeFlag);
                    activity.progressDialog.dismiss();
                    if (activity.toast == null) {
                        activity.showToast("课程已过期");
                    } else {
                        activity.toast.setText("课程已过期");
                        activity.toast.show();
                    }
                } else {
                    activity.progressDialog.dismiss();
                    if (activity.toast == null) {
                        activity.showToast("验证失败,请检查网络");
                    } else {
                        activity.toast.setText("验证失败,请检查网络");
                        activity.toast.show();
                    }
                }
                break;
            // This comes from DownloadVideoInfoTask when the network is missing or the download
            // throws.
            case 1:
                activity.progressDialog.dismiss();
                if (activity.toast == null) {
                    activity.showToast("验证失败,请检查网络");
                } else {
                    activity.toast.setText("验证失败,请检查网络");
                    activity.toast.show();
                }
                break;
            case 2:
                // Only the storage summary text is refreshed here. The list and adapter are left
                // untouched.
                Log.e(activity.logTag, "runable end shuaxinkongjian");
                activity.remainingSpaceText.setText(StorageUtils.getStorageSummary());
                break;
            default:
                break;
        }
    }
}
