/*
 * Builds the storage paths used for downloaded videos. The external card path comes from scanning
 * the folders beside the primary external storage. The root path comes from StorageUtils.rootPath.
 * The video folder sits under the card path and the temp folder under the root path; the ensure
 * methods create a missing folder chain one level at a time. probeStorageVolumes uses reflection
 * on StorageManager to list volumes, creates a test file on each mounted one and logs the paths.
 */
package com.valdetor.jianzhu.service;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.valdetor.jianzhu.model.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class StorageUtil {



	/**
	 * Default returned until a scan finds a matching folder; it is replaced by the last match.
	 */
	private  static String extSdCardPath = "/mnt/sdcard-ext";
	/**
	 * Set only on a successful match, so failed scans are retried on every call.
	 */
	private static boolean extPathResolved = false;


	/**
	 * Scans the parent of the primary external storage directory and takes the last entry whose
	 * name contains "sdcard" but is not "sdcard" itself (in any case), such as "sdcard1". The
	 * result is cached once something matches. If nothing matches, or the parent cannot be listed,
	 * the default "/mnt/sdcard-ext" is returned and the next call scans again.
	 */
	public static String getExtSdCardPath() {
		if (extPathResolved)
			return extSdCardPath;
		File tempRoot = Environment.getExternalStorageDirectory()
				.getParentFile();
		// listFiles is called once for the null check and again for the loop, so the directory is
		// read twice.
		if (tempRoot.isDirectory() && tempRoot.listFiles() != null) {
			for (File f : tempRoot.listFiles()) {
				if (!f.getName().equalsIgnoreCase("sdcard")
						&& f.getName().contains("sdcard")) {
					extSdCardPath = f.getPath();
					Log.e("hasGetExtCardPath", "has sdcard" + extSdCardPath);
					extPathResolved = true;
				}
			}

			Log.e("hasGetExtCardPath", extSdCardPath);
		}
		return extSdCardPath;
	}

	/**
	 * 获取存储卡的路径
	 */
	public static String getRootPath() {
		return StorageUtils.rootPath;
	}
	/**
	 * 获取视频的存储路径
	 */
	public static String getVideoDir() {
		// Built on the external card path, unlike the temp folder, which uses the root path.
		File rootDir = new File(getExtSdCardPath() + "/Android/data/CC/");
		if (!rootDir.isDirectory()) {
			// Only the chain up to CC is created, and the path is returned whether or not creation
			// succeeded.
			ensureSdCardDirs();
		}
		return rootDir.getPath();
	}

	/**
	 * 获取视频的临时存储路径
	 */
	public static String getTempVideoDir() {
		// The temp folder uses the root path, so it can sit on different storage from getVideoDir.
		File rootDir = new File(getRootPath() + "/Android/data/CC/tempVideo/");
		if (!rootDir.isDirectory()) {
			ensureTempVideoDir();
		}
		return rootDir.getPath();
	}

	/**
	 * 确保缓冲SD卡指定目录结构存在
	 */
	public static void ensureTempVideoDir() {
		String rootPath = getRootPath();
		File f = new File(rootPath + "/Android/data/CC/");
		if (!f.isDirectory()) {
			// The parent chain is created first because mkdir makes only one level and fails when
			// a parent is missing.
			ensureRootDirs();
		}
		f = new File(rootPath + "/Android/data/CC/tempVideo/");
		if (!f.isDirectory()) {
			f.mkdir();
		}
	}

	/**
	 * 确保外置SD卡指定目录结构存在
	 */
	public static void ensureSdCardDirs() {
		String sdcardPath = getExtSdCardPath();
		// Each level is checked and created in order from Android down to CC, since mkdir does not
		// create parents.
		File f = new File(sdcardPath + "/Android/");
		if (!f.isDirectory()) {
			f.mkdir();
		}
		f = new File(sdcardPath + "/Android/data/");
		if (!f.isDirectory()) {
			f.mkdir();
		}
		f = new File(sdcardPath + "/Android/data/CC/");
		if (!f.isDirectory()) {
			f.mkdir();
		}
	}

	/**
	 * 确保Sd卡根目录下指定目录结构存在
	 */
	public static void ensureRootDirs() {
		String rootPath = getRootPath();
		// Same chain as ensureSdCardDirs, but under the root path.
		File f = new File(rootPath + "/Android/");
		if (!f.isDirectory()) {
			f.mkdir();
		}
		f = new File(rootPath + "/Android/data/");
		if (!f.isDirectory()) {
			f.mkdir();
		}
		f = new File(rootPath + "/Android/data/CC/");
		if (!f.isDirectory()) {
			f.mkdir();
		}
	}

	public static void probeStorageVolumes(Context context) {
		// 用来探测内外置的方案
		StorageManager sm = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			// Looked up by name through reflection; a missing method or failed invoke lands in the
			// outer catch, which ends the method silently.
			String paths[] = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
			for (int i = 0; i < paths.length; i++) {
				Method getVolumeState = sm.getClass().getMethod("getVolumeState",
						String.class);
				String result = (String) getVolumeState.invoke(sm, paths[i]);
				// Only mounted volumes get a test file; the other paths are only logged below.
				if (result.equals(Environment.MEDIA_MOUNTED)) {
					File file = new File(paths[i] + File.separator
							+ "测试成功.txt");
					// Any existing test file is deleted first so that createNewFile makes a new
					// one.
					if (file.exists()) {
						file.delete();
					}
					try {
						file.createNewFile();
					} catch (IOException e) {

						e.printStackTrace();
					}
					Log.e("iii", paths[i]);
				}
			}
			// Logs every path returned, mounted or not.
			for (int i = 0; i < paths.length; i++) {
				Log.e("paths", paths[i] + "..........");
			}
		} catch (Exception e) {

		}
	}
}
