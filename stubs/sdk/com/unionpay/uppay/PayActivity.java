// Stand-in for UnionPay's PayActivity: the user cancels; it finishes at once with RESULT_OK and
// "pay_result" = "cancel". Test hook: nextResult ("success"/"fail") applies to the next payment only.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	public static String nextResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", nextResult));
		nextResult = "cancel";
		finish();
	}
}
