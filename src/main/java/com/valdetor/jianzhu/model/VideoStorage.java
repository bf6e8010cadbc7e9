/*
 * Gives the default video directory by delegating to StorageUtil.getTempVideoDir, the same
 * directory DownloadItem uses to build file paths.
 */
package com.valdetor.jianzhu.model;

import com.valdetor.jianzhu.service.StorageUtil;

/**
 * 视频的存放位置
 */
public class VideoStorage {
	/**
	 * 默认的视频存放目录, 即下载的视频所在的目录
	 */
	public static String getDefaultVideoPath() {
		return StorageUtil.getTempVideoDir();
	}
}
