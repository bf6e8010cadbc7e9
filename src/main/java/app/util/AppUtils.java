/*
 * Static helpers used across the app: a network check, two throttles, density-based dp/px
 * conversion, rounding helpers and string checks. Each throttle keeps its last accepted time in a
 * static field, so every caller in the process shares one window per throttle.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class AppUtils {
	public static boolean enabled = false;
	private static long lastClickTime;
	private static long lastRequestTime;

	/**
	 * Window for isFastClick. setClickInterval changes it for every caller until
	 * resetClickInterval restores 500 ms.
	 */
	private static long clickIntervalMillis = 500;

	/**
	 * Window for isFastRequest, which is 50 seconds. No method here changes it.
	 */
	private static long requestIntervalMillis = 50000L;

	public static Date now() {
		return new Date();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null active network is treated as disconnected rather than read.
		return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	public static void setClickInterval(long interval) {
		clickIntervalMillis = interval;
	}

	public static void resetClickInterval() {
		clickIntervalMillis = 500L;
	}

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		long interval = currentTime - lastClickTime;
		// Only an accepted call moves lastClickTime. With 500 ms, taps at 0, 300 and 600 ms give
		// false, true, false, because 600 is still measured from 0. A zero or negative interval
		// counts as not fast.
		if (0 < interval && interval < clickIntervalMillis) {
			return true;
		} else {
			lastClickTime = currentTime;
			return false;
		}
	}

	public static boolean isFastRequest() {
		long currentTime = System.currentTimeMillis();
		long interval = currentTime - lastRequestTime;
		// Same rule as isFastClick, with one 50-second window shared by all requests.
		if (0 < interval && interval < requestIntervalMillis) {
			return true;
		} else {
			lastRequestTime = currentTime;
			return false;
		}
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values half up: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5. Negative results truncate toward zero instead.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public static int roundDivide(float a, float b) {
		// With b of zero, a positive a gives Infinity, which casts to Integer.MAX_VALUE.
		return (int) (a / b + 0.5f);
	}

	public static int roundMultiply(float a, float b) {
		return (int) (a * b + 0.5f);
	}
	/**
	 * 字符串是否不为空或非零
	 */
	public static boolean isValid(String str) {
		// "0" is rejected along with null and "". Whitespace-only strings pass, unlike in isBlank.
		return null != str && !str.equals("") && !str.equals("0");
	}
	/**
	 * 使用GBK编码计算字符串字节数
	 */
	public static int byteLengthGbk(String str)  {
		int length = str.getBytes().length;
		try {
			length = str.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return length;
	}
	
	/**
	 * 字符串是否空串
	 */
	public static boolean isBlank(String str) {
		// Only the empty check trims. The case-insensitive "null" check uses the raw string, so "
		// null " is not blank.
		return str == null || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
	}
}
