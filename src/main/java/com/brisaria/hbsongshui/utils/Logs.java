/*
 * Static switches decide which logcat calls print; only info is on by default, while log always
 * writes at verbose level. logf appends a raw message to a file under external storage whose name
 * comes from the current time formatted by StringUtil. If no storage is mounted, the message is
 * dropped.
 */
package com.brisaria.hbsongshui.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Logs {
	private static boolean isInfo=true;
	private static boolean isError=false;
	private static boolean isVerbos=false;
	private static boolean isPrintln=false;
	public static void log(String tag,String message) {
		Log.v(tag, message);
	}
	/**
	 * When obj is non-null, its toString is appended after " @@ " so the message shows which
	 * Context logged it.
	 */
	public static void  logI(String TAG,String msg,Context obj){
		if (isInfo)
			Log.i(TAG, msg + (obj != null ? " @@ " + obj.toString() : ""));
	}
	public static void  logE(String TAG,String msg,Context obj){
		if (isError)
			Log.e(TAG, msg + (obj != null ? " @@ " + obj.toString() : ""));
	}
	public static void  logV(String TAG,String msg,Context obj){
		if (isVerbos)
			Log.v(TAG, msg + (obj != null ? " @@ " + obj.toString() : ""));
	}
	public static void  println(String msg){
		if (isPrintln)
			System.out.println(msg);
	}
	
	
	private final static String TM_LOG_FILENAME = "hyfss"+ File.separator + "logs";

	public static void logf(String msg) {
		String state = Environment.getExternalStorageState();
		// Without mounted external storage the message is dropped and nothing is reported.
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				@SuppressWarnings("static-access")
				String path = Environment.getExternalStorageDirectory() + File.separator + TM_LOG_FILENAME;
				// Messages whose formatted time strings match land in the same file.
				String fileName = StringUtil.longFormatdateConvertFrom(System.currentTimeMillis());
				fileName = path + File.separator + fileName;

				File filePath = new File(path);
				if (!filePath.exists())
					filePath.mkdirs();
				File file = new File(fileName);

				if (!file.exists())
					file.createNewFile();

				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				try {
					// Seeking to the current length makes each write append; no newline is added,
					// so callers must supply their own separators.
					raf.seek(file.length());
					raf.write(msg.getBytes());
				} finally {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
