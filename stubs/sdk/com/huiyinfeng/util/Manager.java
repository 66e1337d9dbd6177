// Small working replacement for com.huiyinfeng.util.Manager (outside utility code): the app's SharedPreferences
// and editors, a single background thread and the cache directories. It binds itself to SsApplication.context
// when first used, and getInstance(context) binds it to that context's application.
package com.huiyinfeng.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brisaria.hbsongshui.activity.SsApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Manager {
	public static SharedPreferences fileSp, appInfoSp;
	public static SharedPreferences.Editor fileSpEditor, appInfoSpEditor;
	public static final ExecutorService singleThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "Manager.singleThread");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Manager INSTANCE = new Manager();
	private static String homePath = System.getProperty("java.io.tmpdir") + "/hyfss/";

	static {
		if (SsApplication.context != null)
			getInstance(SsApplication.context);
	}

	public static Manager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		fileSp = app.getSharedPreferences("file", Context.MODE_PRIVATE);
		fileSpEditor = fileSp.edit();
		appInfoSp = app.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
		appInfoSpEditor = appInfoSp.edit();
		homePath = new File(app.getCacheDir(), "hyfss").getPath() + "/";
		return INSTANCE;
	}

	private static String dir(String path) {
		new File(path).mkdirs();
		return path;
	}

	public static String getCACHE_HOME_PATH() {
		return dir(homePath);
	}

	public static String getCACHE_APK_DIR() {
		return dir(homePath + "apk/");
	}

	public static String getCACHE_IMAGE_DIR() {
		return dir(homePath + "image/");
	}

	/** Deletes the cached images (the downloaded package in the apk directory stays). */
	public static void deleteFileCache() {
		File[] files = new File(getCACHE_IMAGE_DIR()).listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}
}
