/*
 * Measures files and directory trees and formats byte counts as K, M or G text, using units of
 * 1024. getCacheSizeText combines these for the app's cache directory. getDirSize and countFiles
 * recurse into subdirectories, and the three instance format methods differ only in decimal
 * places.
 */
package app.util;

import app.storage.StorageConfig;

import java.io.File;
import java.io.FileInputStream;

public class FileSizeUtils {
	/**
	 * 获得指定文件的大小
	 * 
	 * @throws Exception
	 */
	public long getFileSize(File f) throws Exception {
		long size = 0;
		if (f.exists()) {
			@SuppressWarnings("resource")
			FileInputStream fis = new FileInputStream(f);
			// For a freshly opened file stream, available() reports the bytes left to read, which
			// here is taken as the whole file size.
			size = fis.available();
		} else {
			// A missing file is created empty and reported as size 0.
			f.createNewFile();
			System.out.println("文件不存在");
		}
		return size;
	}

	/**
	 * 递归遍历目录下所有文件得到其大小
	 * 
	 * @throws Exception
	 */
	public long getDirSize(File folder) throws Exception {
		long foldersize = 0;
		// folder must be a readable directory: otherwise listFiles returns null and the loop
		// throws NullPointerException.
		File filelist[] = folder.listFiles();

		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isDirectory()) {
				foldersize += getDirSize(filelist[i]);
			} else {
				foldersize += filelist[i].length();
			}
		}
		return foldersize;
	}

	/**
	 * 转化文件大小
	 */
	public String formatSize(long fileS) {
		java.text.DecimalFormat df = new java.text.DecimalFormat("#0.00");
		String fileSizeString = "";
		// Below 1024 bytes the result is 0K, and from 1024 up it is shown in megabytes: 512000
		// bytes gives 0.49M. From 1073741824 the unit is G, so 1610612736 gives 1.50G.
		if (fileS < 1024) {
			fileSizeString = "0K";
		} else if (fileS < 1048576) {
			double mbNum = (double) fileS / 1048576;
			fileSizeString = df.format(mbNum) + "M";
		} else if (fileS < 1073741824) {
			double mbNum = (double) fileS / 1048576;
			fileSizeString = df.format(mbNum) + "M";
		} else {
			double gbNum = (double) fileS / 1073741824;
			fileSizeString = df.format(gbNum) +"G";
		}
		return fileSizeString;
	}

	/**
	 * 转化文件大小, 以G为单位
	 */
	public static String formatSizeGb(long fileS) {
		java.text.DecimalFormat df = new java.text.DecimalFormat("#0.00");
		double gbNum = (double) fileS / 1073741824;
		return df.format(gbNum) + "G";
	}

	/**
	 * 转化文件大小,四舍五入取整
	 */
	public String formatSizeNoDecimals(long fileS) {
		// Same thresholds without decimals. DecimalFormat rounds half-even, so 1572864 bytes
		// (1.5M) prints 2M.
		java.text.DecimalFormat df = new java.text.DecimalFormat("#0");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = "0K";
		} else if (fileS < 1048576) {
			double mbNum = (double) fileS / 1048576;
			fileSizeString = df.format(mbNum) + "M";
		} else if (fileS < 1073741824) {
			double mbNum = (double) fileS / 1048576;
			fileSizeString = df.format(mbNum) + "M";
		} else {
			double gbNum = (double) fileS / 1073741824;
			fileSizeString = df.format(gbNum) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 转化文件大小,保留一位小数
	 */
	public String formatSizeOneDecimal(long fileS) {
		java.text.DecimalFormat df = new java.text.DecimalFormat("#0.0");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = "0K";
		} else if (fileS < 1048576) {
			double mbNum = (double) fileS / 1048576;
			fileSizeString = df.format(mbNum) + "M";
		} else if (fileS < 1073741824) {
			double mbNum = (double) fileS / 1048576;
			fileSizeString = df.format(mbNum) + "M";
		} else {
			double gbNum = (double) fileS / 1073741824;
			fileSizeString = df.format(gbNum) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 获取目录文件个数
	 */
	public long countFiles(File file) {
		long count = 0;
		File[] listFiles = file.listFiles();
		// Counts the direct entries, then for each subdirectory adds that subdirectory's count and
		// subtracts one, so only files are counted. One file plus a subfolder holding two files
		// gives 2 + 2 - 1 = 3.
		count = listFiles.length;
		for (int i = 0; i < listFiles.length; i++) {
			if (listFiles[i].isDirectory()) {
				count += countFiles(listFiles[i]);
				count--;
			}
		}
		return count;
	}

	public static String getCacheSizeText() {
		FileSizeUtils sizeUtils = new FileSizeUtils();
		String cacheSizeText = "";
		try {
			// A missing or non-directory path returns an empty string, and an exception is printed
			// and also leaves it empty.
			String path = StorageConfig.CACHE_DIR_NO_SLASH;
			File f = new File(path);

			if (f.isDirectory()) {
				long dirSize = sizeUtils.getDirSize(f);
				cacheSizeText = sizeUtils.formatSize(dirSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheSizeText;
	}

}
