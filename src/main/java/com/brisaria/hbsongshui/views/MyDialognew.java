/*
 * Dialog that only passes a context and a theme resource id on to the platform Dialog.
 */
package com.brisaria.hbsongshui.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义样式的对话框，内容由调用者用setContentView放入
 */
public class MyDialognew extends Dialog {

	public MyDialognew(Context context, int theme) {
		super(context, theme);
	}
}
