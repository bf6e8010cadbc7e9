package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for the Alipay SDK's PayTask (billing): answers unpaid (resultStatus 6001) unless a test's own call says paid. */
public class PayTask {
	private static volatile boolean answerPaid = false;

	public PayTask(Activity activity) {
	}

	/** The result string as PaySuccessHandler parses it: resultStatus={CODE};memo={...};result={...}. */
	public String pay(String payInfo) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	/** For tests only (nothing in the app calls it): true makes pay() answer 9000, false unpaid again. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}
}
