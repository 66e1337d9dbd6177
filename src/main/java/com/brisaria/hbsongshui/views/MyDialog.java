/*
 * Wraps a platform alert dialog around a custom layout with a title, a message and up to two
 * buttons. onCreate looks up the views, so every setter here works only after the dialog has been
 * created, typically after show(); before that the view fields are null. Empty text hides a part:
 * an empty message, or an empty tag for either button. Hiding the cancel button also drops the ok
 * button's right margin if ok is visible at that moment, so the order of the two button calls
 * matters.
 */
package com.brisaria.hbsongshui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/**
 * 自定义提示框
 */
public class MyDialog extends AlertDialog {

	/**
	 * Kept for resource lookup in setTitle, which reads the long-title text size from it.
	 */
	Context context = null;
	TextView tv_title = null;
	TextView tv_message = null;
	Button btn_ok  = null;
	Button btn_cancle = null;
	Button btn_local = null;
	
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public MyDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog);
		btn_cancle = (Button) findViewById(R.id.mydialog_btn_cancle);
		btn_ok  = (Button) findViewById(R.id.mydialog_btn_ok);
		tv_message = (TextView) findViewById(R.id.mydialog_tv_message);
		tv_title = (TextView) findViewById(R.id.mydialog_title);
	}
	
	/**
	 * 设置提示文本
	 * @param message
	 */
    public void setMessage(String message) {
		
    	// Both null and the empty string hide the message view; any other text shows it in a fixed
    	// grey.
    	if(message == null || message.equals("")) {
    		tv_message.setVisibility(View.GONE);
    		
    	} else {
    		tv_message.setVisibility(View.VISIBLE);
    		tv_message.setTextColor(Color.parseColor("#888888"));
    		tv_message.setText(message);
    	}
	}
    
    /**
     * Passes a Gravity value straight to the message view, for example to centre the text.
     */
    public void setMessageGrivaty(int gravity){
    	tv_message.setGravity(gravity);
    }
    /**
     * 设置文本填充
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setMessagePadding(int left,int top,int right,int bottom){
    	// Values are in pixels, as the platform setPadding takes them.
    	tv_message.setPadding(left, top, right, bottom);
    }

    /**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		
		// The title must not be null. Titles over 10 characters, for example 11, switch to the
		// long-title size, and a later short title keeps that size.
		if (title.length()>10) {
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_mydialog_title_long));
		}
		tv_title.setText(title);
	}
	
	/**
	 * 设置标题颜色, "#333333"
	 */
	public void setTitleTextColor(String colorRGB) {
		
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
		// one without the leading #.
		tv_title.setTextColor(Color.parseColor(colorRGB));
	}
	
	/**
	 * 设置确定按钮点击事件，如果tag参数为""，则隐藏button
	 * @param tag
	 * @param onClickListener
	 */
	public void setOnBtnOkClickListener(String tag, View.OnClickListener onClickListener) {
		
		// Only the empty string hides the button; a null tag is not equal to "" and takes the
		// visible branch.
		if ("".equals(tag)) {
			btn_ok.setVisibility(View.GONE);
			
		} else {
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setText(tag);
			btn_ok.setOnClickListener(onClickListener);
		}
	}
	
	 /**
	  * 设置取消按钮点击事件，如果button隐藏，就设置確定button右边距为0
	  * 
	  * @param tag
	  * @param onClickListener
	  */
	public void setOnBtnCancelClickListener(String tag, View.OnClickListener onClickListener) {
		
		if ("".equals(tag)) {
			btn_cancle.setVisibility(View.GONE);

			// Visibility is checked at call time, so the margin is removed only when ok was not
			// already hidden by setOnBtnOkClickListener; the cast expects the buttons to sit in a
			// LinearLayout.
			if (btn_ok.getVisibility()==View.VISIBLE) {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) btn_ok.getLayoutParams();
				// With cancel gone the ok button stands alone, so its spacing toward cancel is
				// dropped; setLayoutParams makes the view lay out again with the change.
				param.rightMargin=0;
				btn_ok.setLayoutParams(param);
			}
		} else {
			btn_cancle.setVisibility(View.VISIBLE);
			btn_cancle.setText(tag);
			btn_cancle.setOnClickListener(onClickListener);
		}
	}
}
