/*
 * Reports external storage space for a root path that is read once, when the class loads. The free
 * and total byte counts are computed from StatFs block figures and formatted through
 * FileSizeUtils.
 */
package com.valdetor.jianzhu.model;

import android.os.Environment;
import android.os.StatFs;

import app.util.FileSizeUtils;

/**
 * 存储卡的根路径及其空间
 */
public class StorageUtils {
	/** 存储卡的根路径, 视频存放在 rootPath/Android/data/CC/tempVideo/ 下 */
	public static String rootPath = Environment.getExternalStorageDirectory().getPath();

	/**
	 * 存储卡的剩余空间和总空间, 如"剩余空间1.50G/总空间7.00G"
	 */
	public static String getStorageSummary() {
		// Each call queries rootPath as it is at that moment; the field is public and non-final,
		// so changing it redirects later summaries.
		StatFs sf = new StatFs(rootPath);
		long blockSize = sf.getBlockSize();
		// The int block count is promoted to long before multiplying, so large cards do not
		// overflow. For example, 393216 available blocks of 4096 bytes give 1610612736 bytes.
		long available = sf.getAvailableBlocks() * blockSize;
		long total = sf.getBlockCount() * blockSize;
		return "剩余空间" + FileSizeUtils.formatSizeGb(available) + "/总空间"
				+ FileSizeUtils.formatSizeGb(total);
	}
}
