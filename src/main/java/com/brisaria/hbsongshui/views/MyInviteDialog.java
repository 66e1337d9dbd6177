/*
 * Shows an invite dialog whose editable message the caller reads back, with share and cancel
 * buttons whose listeners the caller supplies. onCreate binds the views, so the getters and
 * setters work only after the dialog has been created; clearMessage lets one dialog be reused for
 * a later invite.
 */
package com.brisaria.hbsongshui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/**
 * 自定义邀请框
 */
public class MyInviteDialog extends AlertDialog {

	Context context = null;
	TextView tvTitle = null;
	Button btnShare ;
	Button btnCancle;
	EditText edMessage;
	
	public MyInviteDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public MyInviteDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitedialog);
		btnCancle = (Button) findViewById(R.id.sharedialog_btn_cancel);
		btnShare  = (Button) findViewById(R.id.sharedialog_btn_ok);
		edMessage = (EditText) findViewById(R.id.sharedialog_ed_message);
		tvTitle = (TextView) findViewById(R.id.sharedialog_tv_title);
	
	}
	
	/**
	 * 获取文本，为空时返回默认邀请文本
	 */
	public String getMessage(){
		String message = edMessage.getText().toString();
		// An empty box yields the built-in invite text, so the caller never gets an empty message;
		// whitespace-only input counts as text and is returned as typed.
		if (message.equals("")) {
			message = "邀请您使用海豹送水！要送水，找海豹！";
		}
		return message;
	}
	
	/**
	 * 清空文本
	 */
	public void clearMessage(){
		edMessage.setText("");
	}

	/**
	 * 设置分享按钮点击事件
	 * @param onClickListener
	 */
	public void setOnBtnShareClickListener( View.OnClickListener onClickListener) {
		// Neither button dismisses the dialog by itself; the supplied listener decides what
		// happens.
		btnShare.setOnClickListener(onClickListener);
	}
	
	 /**
	  * 设置取消按钮点击事件
	  * 
	  * @param onClickListener
	  */
	public void setOnBtnCancelClickListener(View.OnClickListener onClickListener) {
		btnCancle.setOnClickListener(onClickListener);
	}
}
