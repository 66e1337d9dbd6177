/*
 * Keeps one Toast per instance and reuses it, so a new message replaces the text of the toast on
 * screen instead of queuing another. It holds the application context rather than the context
 * passed in.
 */
package com.brisaria.hbsongshui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * 自定义土丝
 */
@SuppressLint("ShowToast")
public class MyToast {

	
	Toast mToast = null;
	Context context = null;
	
	public MyToast(Context context) {
		
		this.context = context.getApplicationContext();
	}
	
	public void showToast(String text) {
		
		// Created on first use; later calls only change text and duration, so short and long calls
		// share this same toast.
		if (mToast == null ) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		mToast.setText(text);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	public void showLongToast(String text) {
		
		if (mToast == null ) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		mToast.setText(text);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
	
	/**
	 * 取消Toast
	 */
	public void CancleToast( ) {
		
		// Does nothing if no toast has been shown yet.
		if (mToast != null) {
			
			mToast.cancel();
		}
	}
}
