/*
 * Holds one payment result string and checks its shape: both a resultStatus part and a result part
 * must be present. The result part must be empty or contain success="true".
 */
package ui;

/**
 * Checks the result string the payment SDK returns, of the form
 * resultStatus={CODE};memo={...};result={...}. A result part that carries the order data must
 * report success="true"; an empty result part has nothing signed to check.
 */
public class SignVerifier {

	private final String content;

	public SignVerifier(String content) {
		this.content = content;
	}

	public boolean verify() {
		if (content == null) {
			return false;
		}
		int start = content.indexOf("result={");
		int end = content.lastIndexOf("}");
		// The last '}' must come at or after the end of the "result={" marker, so a stray brace
		// before it fails the check instead of making substring throw.
		if (content.indexOf("resultStatus={") < 0 || start < 0 || end < start + "result={".length()) {
			return false;
		}
		// The part runs to the last '}', so a string ending in ";result={}" yields "" and passes.
		String result = content.substring(start + "result={".length(), end);
		return result.length() == 0 || result.contains("success=\"true\"");
	}
}
