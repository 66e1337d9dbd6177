/*
 * Application subclass that, at start-up, keeps static references to itself and its context. It
 * also writes the screen size and density into SsConstants and starts Bugly crash reporting.
 * appStatus and curActivity are public static slots for other code to read and set.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brisaria.hbsongshui.config.SsConstants;
import com.brisaria.hbsongshui.utils.Logs;
import com.tencent.bugly.crashreport.CrashReport;

public class SsApplication extends Application {

	private static final String TAG = SsApplication.class.getSimpleName();

	public enum AppStatus {
		none, foreground, background
	}

	public static AppStatus appStatus = AppStatus.none;

	public static Context context;
	public static SsApplication INSTANCE;
	private static String cacheRootDirName = "hyfss";

	public static Activity curActivity;

	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		context = getApplicationContext();
		// The metrics are stored in Application.onCreate, which runs before any activity is
		// created, so SsConstants is already filled when screens read it.
		getDesity();
		
		// bugly的初始化
		CrashReport.initCrashReport(context);
	}

	private void getDesity() {
		try {
		WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = mWm.getDefaultDisplay().getWidth();
		int screenHeight = mWm.getDefaultDisplay().getHeight();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
			// A width of zero leaves the earlier width and height in SsConstants; density is
			// written either way.
			if (screenWidth != 0) {
				SsConstants.phone_width_current = screenWidth;
				SsConstants.phone_height_current = screenHeight;
			}
			SsConstants.phone_density = dm.density;
			Logs.logE(TAG,
					"phone_width:" + SsConstants.phone_width_current
							+ " , phone_height:"
							+ SsConstants.phone_height_current
							+ " , phone_density:" + SsConstants.phone_density,
					SsApplication.INSTANCE);
		} catch (Exception err) {
			// Any failure while reading the display is only logged, and SsConstants keeps whatever
			// values it already had.
			Logs.logI(TAG, "phone info(width&height&density) err.",
					SsApplication.INSTANCE);
		}
	}


}
