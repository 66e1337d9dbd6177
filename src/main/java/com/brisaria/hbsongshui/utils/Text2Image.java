/*
 * Replaces the characters from start to end of a TextView's text with a drawable drawn at its
 * intrinsic size. Nothing happens if the view is null, the text is empty, or the range is out of
 * order or outside the text.
 */
package com.brisaria.hbsongshui.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

public class Text2Image {

	@SuppressWarnings("deprecation")
	public static void text2Image(TextView tv,int start, int end,Drawable drawable){
		
		if(tv!=null&&!TextUtils.isEmpty(tv.getText())&&end>=start&&start>=0){
			String text=tv.getText().toString();
			// end may equal the length, and start equal to end passes, giving an empty span.
			// Because the text goes through toString, spans already on it are lost.
			if(text.length()>=end){
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				SpannableString msp = new SpannableString(text);
				msp.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(msp);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		
	}
}
