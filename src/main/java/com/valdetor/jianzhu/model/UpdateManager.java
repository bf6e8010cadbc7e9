package com.valdetor.jianzhu.model;

import android.content.Context;
import android.widget.Toast;

import com.valdetor.jianzhu.basic.AppDataManager;

/**
 * 设置中的清除缓存
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 清除缓存目录中的文件及其记录, showResult为true时提示用户
	 */
	public void clearCache(boolean showResult, Context activity) {
		AppDataManager.getInstance(context).clearAllCache();
		if (showResult) {
			Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
		}
	}
}
