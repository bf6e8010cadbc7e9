/*
 * Small conversion helpers. They turn strings into numbers, falling back to a fixed value on
 * failure, format byte counts as megabytes and milliseconds as hh:mm:ss, and scale dp to pixels
 * using the screen density.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 基础工具类
 * 
 * 
 */
public class ConvertUtils {
	/**
	 * 定义一个非法值，用于标记错误的值
	 */
	public static final int INVALID_VALUE = -1;

	/**
	 * 将字符串转换成int值。
	 * @param str 需要转换的字符串
	 * @return 返回转换成功的int值，如果失败返回invalid_value
	 */
	public static int parseIntSafe(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// A null or malformed string ends up here. The input "-1" returns the same value, so
			// the two cases look alike.
			return INVALID_VALUE;
		}
	}

	/**
	 * 将字符串转换成long值。
	 * @param str 需要转换的字符串
	 * @return 返回转换成功的long值，如果失败返回0
	 */
	public static long parseLongSafe(String str) {
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			// Failure returns 0, the same value a real "0" gives.
			return 0;
		}
	}

	/**
	 * 将字节数格式化为MB值。
	 * @param bytes 字节数
	 * @return 以MB为单位、保留两位小数的字符串(不带单位)
	 */
	public static String formatMegabytes(long bytes) {
		// Example: 1572864 bytes / 1024 / 1024 = 1.5, giving "1.50". The decimal separator follows
		// the default locale.
		return String.format("%.2f", bytes / 1024.0 / 1024.0);
	}

	/**
	 * 格式化时间字符串，最大单位为小时。
	 * @param milliseconds 以毫秒为单位的时间
	 * @return 以小时为最大单位的格式化时间(例如:01:23:45)
	 */
	public static String formatDuration(int milliseconds) {
		String duration = "";
		// Example: 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, giving
		// "01:02:05". Hours have no upper limit, so 100 hours or more prints three digits.
		int seconds = milliseconds / 1000;
		int hours = seconds / 3600;
		int minutes = (seconds - (hours * 3600)) / 60;
		seconds = seconds - (hours * 3600) - (minutes * 60);
		
		if (hours < 10)
			duration += "0" + hours + ":";
		else
			duration += hours + ":";
		if (minutes < 10)
			duration += "0" + minutes + ":";
		else
			duration += minutes + ":";
		if (seconds < 10)
			duration += "0" + seconds;
		else
			duration += seconds;
		return duration;
	}
	
	/**
	 * 把数字尺寸 转换成 android中现实的px尺寸
	 * @param dp 待转换的尺寸
	 * @return px单位的尺寸，该尺寸是按照屏幕密度的转换后的尺寸
	 */
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds positive results to the nearest pixel; for example 3
		// dp at density 1.5 is 4.5, which becomes 5.
		return (int)((dp * displayMetrics.density) + 0.5f);// 四舍五入
	}

}
