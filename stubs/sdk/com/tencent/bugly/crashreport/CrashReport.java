// Stand-in for Bugly's CrashReport: crash reporting does nothing here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static void initCrashReport(Context context) {
	}
}
