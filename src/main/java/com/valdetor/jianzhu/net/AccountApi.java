/*
 * Builds account request addresses and turns server JSON replies into string arrays. The URL
 * builders join base addresses with encoded query values. Each parse method downloads the address
 * it is given and reads a status field; status "1" selects the success keys and "0" selects the
 * error code. Any exception collapses into the failure marker instead of propagating.
 */
package com.valdetor.jianzhu.net;

import app.storage.AppConfig;

import org.json.JSONObject;

/**
 * Account requests: login, phone check, SMS code, registration and password change. Each parse
 * method fetches the address it is given and never returns null or null elements; "-1" marks a
 * failed request or an unreadable reply.
 */
public class AccountApi {

	private static final String FAILED = "-1";

	/**
	 * Each value goes through ApiUrls.encode before it is joined; only the parameter names are
	 * literal.
	 */
	public static String loginUrl(String user, String pwd) {
		return AppConfig.LOGIN_URL + "?username=" + ApiUrls.encode(user) + "&password="
				+ ApiUrls.encode(pwd);
	}

	public static String registerUrl(String phone, String flag, String pwd) {
		// The flag argument is sent as the type parameter.
		return AppConfig.REGISTER_URL + "?mobile=" + ApiUrls.encode(phone) + "&type="
				+ ApiUrls.encode(flag) + "&password=" + ApiUrls.encode(pwd);
	}

	public static String checkUserUrl(String phone) {
		return ApiUrls.BASE_URL + "checkuser.php?mobile=" + ApiUrls.encode(phone);
	}

	public static String sendCodeUrl(String phone) {
		return ApiUrls.BASE_URL + "sendcode.php?mobile=" + ApiUrls.encode(phone);
	}

	public static String modifyPasswordUrl(String user, String oldPwd, String newPwd) {
		return ApiUrls.BASE_URL + "password.php?username=" + ApiUrls.encode(user)
				+ "&oldpassword=" + ApiUrls.encode(oldPwd) + "&newpassword="
				+ ApiUrls.encode(newPwd);
	}

	/**
	 * "1" with the user id and name, or "0" with the server's error code (USER_ERROR, OPWD_ERROR).
	 */
	public static String[] parseLoginResult(String url) {
		// Reads the same keys as parseStuInfo, so both return the id and the name in slots 1 and
		// 2.
		return parseStatus(url, "userid", "username");
	}

	/**
	 * "1" with the user id and name, or "0" with the server's error code (MOBILE_USED,
	 * MOBILE_ERROR).
	 */
	public static String[] parseStuInfo(String url) {
		return parseStatus(url, "userid", "username");
	}

	/**
	 * "1" with the verification code itself, or "0" with the server's error code (TIME_ERROR).
	 */
	public static String[] parseCode(String url) {
		// Reads the code key twice, so slots 1 and 2 both hold the code on success.
		return parseStatus(url, "code", "code");
	}

	/**
	 * "1" when the password was changed, or "0" with the server's error code (USER_ERROR,
	 * OPWD_ERROR, NPWD_ERROR when the new password equals the old one).
	 */
	public static String[] parseModifyResult(String url) {
		// Slots 1 and 2 both hold the username on success.
		return parseStatus(url, "username", "username");
	}

	/**
	 * "OK" when the phone number is free, "USER_USED" when it is registered.
	 */
	public static String parseResult(String url) {
		try {
			// A missing result key gives FAILED through optString, and any download or JSON error
			// gives FAILED through the catch.
			return new JSONObject(new HttpDownloader(url).readContent(0)).optString("result", FAILED);
		} catch (Exception e) {
			return FAILED;
		}
	}

	private static String[] parseStatus(String url, String first, String second) {
		// Returned unchanged when the status is neither "1" nor "0", or when anything throws
		// before a reassignment.
		String[] result = { FAILED, FAILED, FAILED };
		try {
			JSONObject json = new JSONObject(new HttpDownloader(url).readContent(0));
			// getString throws when the status key is missing; the empty catch then leaves all
			// three slots as FAILED.
			String status = json.getString("status");
			if (status.equals("1")) {
				// Both keys are read while the array is being built, so a missing key throws
				// before result is reassigned and no partly filled array is ever returned.
				result = new String[] { status, json.getString(first), json.getString(second) };
			} else if (status.equals("0")) {
				// For example, a reply with status "0" and error "USER_ERROR" gives {"0",
				// "USER_ERROR", "-1"}.
				result = new String[] { status, json.getString("error"), FAILED };
			}
		} catch (Exception e) {
		}
		return result;
	}
}
