/*
 * Decrypts a reply with DesUtil's default key, URL-decodes it as UTF-8 and reads expired states
 * from a JSON array stored as text in one field. Returns the state as a string, or null when the
 * input is blank, decryption gives null, the array text is blank or empty, or parsing fails. The
 * validity field plays no part in parsing.
 */
package app.parse;

import android.util.Log;

import app.util.AppUtils;
import app.util.DesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpiredClassParser {
	public static final String TAG = "OfflineVideoValidateParser";
	private int validity = 1;

	public int getValidity() {
		return validity;
	}

	public void setValidity(int validity) {
		this.validity = validity;
	}

	public String parseExpiredDay(String content) {
		String _result = null;
		List<String> _resultList = new ArrayList<String>();
		if (!AppUtils.isBlank(content)) {
			String des_result = DesUtil.decryptWithDefaultKey(content.trim());
			if (des_result != null) {
				try {
					JSONObject jsonObject = new JSONObject(
							URLDecoder.decode(des_result, "utf8"));
					String class_if_expired = jsonObject
							.getString("class_if_expired");
					if (!AppUtils.isBlank(class_if_expired)) {
						// class_if_expired holds JSON text, so it is parsed a second time; for
						// example "[{\"expired\":0},{\"expired\":1}]" returns "1".
						JSONArray jsonArray = new JSONArray(class_if_expired);
						// the last entry's state wins
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject itemInfo = (JSONObject) jsonArray
									.opt(i);
							int state = itemInfo.getInt("expired");
							_result = String.valueOf(state);
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		return _result;
	}
}
