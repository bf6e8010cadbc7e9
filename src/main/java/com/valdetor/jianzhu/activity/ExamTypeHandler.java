/*
 * Handles the ExamTypeSelect screen's messages on the Looper it was created on. Message 6 shows
 * the loaded exam types in the list, and 7 or 8 swap the list for an enabled reload button.
 * Message 15 ends a selection by moving to MainTabActivity, while 16 and 52 hide the loading view
 * and show an error toast.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.storage.PrefsStore;
import app.util.AppUtils2;
import com.valdetor.jianzhu.basic.AppDataManager;

class ExamTypeHandler extends Handler {

    final ExamTypeSelect examTypeSelect;

    ExamTypeHandler(ExamTypeSelect target) {
        this.examTypeSelect = target;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
		case 6:
			examTypeSelect.reloadButton.setVisibility(View.INVISIBLE);
			examTypeSelect.examTypeListView.setVisibility(View.VISIBLE);
			// A new adapter is built over examTypes each time, so a reload replaces the previous
			// adapter instead of refreshing it.
			examTypeSelect.adapter = examTypeSelect.new ExamTypeAdapter(
					examTypeSelect, examTypeSelect.examTypes);
			examTypeSelect.examTypeListView
					.setAdapter(examTypeSelect.adapter);
			examTypeSelect.adapter.notifyDataSetChanged();
			break;
		case 7:
			examTypeSelect.examTypeListView.setVisibility(View.INVISIBLE);
			examTypeSelect.reloadButton.setVisibility(View.VISIBLE);
			examTypeSelect.reloadButton.setEnabled(true);
			break;
		case 8:
			examTypeSelect.examTypeListView.setVisibility(View.INVISIBLE);
			examTypeSelect.reloadButton.setVisibility(View.VISIBLE);
			examTypeSelect.reloadButton.setEnabled(true);
			break;
		case 15:
			examTypeSelect.hideLoading();
			// There are three routes. If the entry is not recorded and the app is running, the
			// entry is recorded and MainTabActivity starts while this screen stays. If the app is
			// not running, the same happens and this screen also finishes. If the entry is
			// recorded and the app is running, the screen returns result code 18 and finishes.
			if (!PrefsStore.getInstance().isEntryRecorded(examTypeSelect)
					&& AppUtils2.isAppRunning(examTypeSelect)) {
				Log.e("diyici", "1");
				Intent intent = new Intent();
				AppDataManager.entryState = 0;
				PrefsStore.getInstance().setEntryRecorded(examTypeSelect, true);
				intent.setClass(examTypeSelect, MainTabActivity.class);
				examTypeSelect.startActivity(intent);
			} else if (!AppUtils2.isAppRunning(examTypeSelect)) {
				Log.e("diyici", "2");
				Intent intent = new Intent();
				AppDataManager.entryState = 0;
				PrefsStore.getInstance().setEntryRecorded(examTypeSelect, true);
				intent.setClass(examTypeSelect, MainTabActivity.class);
				examTypeSelect.startActivity(intent);
				examTypeSelect.finish();
			} else {
				Log.e("diyici", "3");
				Intent intent = new Intent();
				intent.setClass(examTypeSelect, MainTabActivity.class);
				examTypeSelect.setResult(18, intent);
				examTypeSelect.finish();
			}
			break;
		case 16:
			examTypeSelect.hideLoading();
			Toast.makeText(examTypeSelect, "网络有点忙请重试!!!", Toast.LENGTH_SHORT).show();
			break;
		/**
		 * 请求 到的主 验证确认 失败 了
		 * */
		case 52:
			examTypeSelect.hideLoading();
			Toast.makeText(examTypeSelect, "登录初始化失败!! 请重试", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
    }
}
