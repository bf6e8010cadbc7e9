/*
 * Decrypts a reply with DesUtil's default key, URL-decodes it as UTF-8 and returns its returncode
 * string. Blank input, failed decryption, a blank code or a parse error all give null.
 */
package app.parse;

import android.util.Log;

import app.util.AppUtils;
import app.util.DesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放记录解析
 */
public class PlaybackParser {
	public static final String TAG = "PlayedParser";

	public static String parseReturnCode(String result) {
		String _result = null;
		if (!AppUtils.isBlank(result)) {
			String des_result = DesUtil
					.decryptWithDefaultKey(result.trim());
			if (des_result == null) {
				// Logs the raw reply that could not be decrypted before the method returns null.
				Log.e("huatu", result);
			} else {
				try {
					JSONObject json = new JSONObject(
							URLDecoder.decode(des_result, "utf8"));
					String returncode = json.getString("returncode");
					if (!AppUtils.isBlank(returncode)) {
						_result = returncode;
					}
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, e.getMessage());
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		return _result;
	}
}
