/*
 * Clears cached data for the settings screen. It deletes the files in the list-data and image
 * directories, empties the image loader's memory and disk caches, and then calls AppDataManager to
 * clear its own cache. The stored context reaches AppDataManager, while the activity argument is
 * used only for the toast.
 */
package com.valdetor.jianzhu.model;

import android.content.Context;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdetor.jianzhu.basic.AppDataManager;

import java.io.File;

import app.storage.StorageConfig;
import app.util.AppUtils2;

/**
 * 设置中的清除缓存
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 清除缓存的列表数据和图片, showResult为true时提示用户
	 */
	public void clearCache(boolean showResult, Context activity) {
		// 缓存的列表数据
		deleteFiles(new File(AppUtils2.BANCI_DATA_DIR));
		// 缓存的图片
		deleteFiles(new File(StorageConfig.IMAGE_DIR));
		// Clears both the in-memory and the on-disk cache of the image loader, in addition to the
		// directory deletion above.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		AppDataManager.getInstance(context).clearAllCache();
		if (showResult) {
			// Uses the activity argument rather than the stored context, so callers passing
			// showResult as true must supply a usable Context.
			Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
		}
	}

	private void deleteFiles(File dir) {
		// Returns null when the directory is missing or is not a directory; the check below turns
		// that into a no-op.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Deletes only direct children, and the boolean result is ignored. A non-empty
				// subdirectory is not deleted by File.delete and is left in place.
				file.delete();
			}
		}
	}
}
