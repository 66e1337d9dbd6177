// Stand-in for Alipay's PayTask: the user cancels, answered the way Alipay reports it (resultStatus 6001).
// Test hook: nextResult, the answer of the next pay() only (e.g. "resultStatus={9000};memo={};result={...}").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static volatile String nextResult;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		// orderInfo is ignored here; Alipay's PayTask submits it and blocks until the user is
		// done.
		String result = nextResult != null ? nextResult : "resultStatus={6001};memo={用户取消};result={}";
		nextResult = null;
		return result;
	}
}
