/*
 * Helpers the screens share: a modal alert with one dismissing button, and debug-level logging.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * 提示框与日志
 */
public class DialogUtil {

	/**
	 * Shows a message with a title, an icon and one "确定" button that closes it.
	 */
	public static void showDialog(Activity activity, String title, String message, int iconResId) {
		new AlertDialog.Builder(activity).setIcon(iconResId).setTitle(title)
				.setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * Writes at debug level through android.util.Log under the caller's tag.
	 */
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
