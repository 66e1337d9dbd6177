/*
 * Builds a progress dialog with a fixed style and layout that touches outside it cannot close, and
 * returns null when no context is given.
 */
package com.brisaria.hbsongshui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.brisaria.hbsongshui.R;

public class DialogUtils  {
	
	
	public static  Dialog progerssDialogSigleNoClick(Context mContext) {
		Dialog dig=null;
		if(mContext==null){
			return dig;
		}
		dig = new Dialog(mContext, R.style.CommonRemindDialog);
		// The cast requires mContext to be an Activity; any other Context makes this line throw
		// ClassCastException.
		dig.setOwnerActivity((Activity) mContext);
		dig.setCanceledOnTouchOutside(false);
		dig.getWindow().setContentView(R.layout.dialog_progress);
		return dig;
	}
}
