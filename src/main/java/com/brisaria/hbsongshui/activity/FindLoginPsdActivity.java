/*
 * Resets the login password by phone verification. Requesting a code checks the phone number,
 * starts a 60-second countdown and asks the server for a code. Each second the Timer thread
 * decrements remainTime and posts a message, and the main-thread Handler updates the code button.
 * The handler disables the button while time remains and re-enables it once the count runs out.
 * Submitting checks all fields and that both passwords match, then sends the phone, code and new
 * password. The one Timer created in onCreate serves every countdown and is cancelled in
 * onDestroy.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.CheckCodeBean;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回登录密码
 *
 */
public class FindLoginPsdActivity extends BaseFragActivity implements View.OnClickListener {
	private Button bt_next;
	private EditText et_identify, et_findpsd_newpsd, et_findpsd_ensure_psd, et_findpsd_phone;
	private TextView tv_find_checkCode;
	private String check_code;
	private CheckCodeBean codeBean;
	private String phone_num;
	private WebGetData webGetData;
	/**
	 * One timer per activity; each code request schedules a fresh MyTimerTask on it.
	 */
	private Timer timer;
	private MyTimerTask timerTask;
	/**
	 * Runs on the Timer's background thread, so it only changes the counter and leaves all view
	 * changes to the handler on the main thread.
	 */
	private class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			remainTime--;
			Message msg = Message.obtain();
			msg.what=MSG_COUNTDOWN;
			handler.sendMessage(msg);
		}
	}
	private final int MSG_COUNTDOWN=1;
	private int remainTime=60;
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what==MSG_COUNTDOWN) {
				// Because the task first runs with no delay, the label reads 59 right away and 0
				// after about 59 s. The next tick sees −1 and resets the button.
				if (remainTime>=0) {
					tv_find_checkCode.setText(remainTime+"s后重新获取");
					// While the countdown runs, the button takes no clicks, so a second countdown
					// cannot start on top of the first.
					tv_find_checkCode.setClickable(false);
				}else {
					// The count is reset before re-enabling the button, so the next request again
					// counts down from 60.
					remainTime=60;
					tv_find_checkCode.setText("获取验证码");
					// Cancels only the current task; the shared Timer stays usable for the next
					// request.
					timerTask.cancel();
					tv_find_checkCode.setClickable(true);
				}
			}
		}
	};
	/**
	 * 获取验证码
	 */
	private LongTimeTaskAdapter<CheckCodeBean> checkAdapter = new LongTimeTaskAdapter<CheckCodeBean>() {
		@Override
		public void OnComplete(CheckCodeBean... result ) {
			// A null first result is ignored. A bean with no check code holds the server's error
			// text, which is shown.
			if (result[0]!=null) {
				codeBean = result[0];
				check_code = codeBean.getCheckCode();
				if (check_code==null) {
					mToast.showToast(codeBean.getErrorInfo());
				}
			}
		}
		@Override
		public void OnError(String message) {
			// The countdown already started is not stopped, so the button stays disabled until it
			// runs out.
			mToast.showToast("请检查您的网络");
		}
	};
	/**
	 * 重置密码
	 */
	private LongTimeTaskAdapter<Boolean> resetAdapter = new LongTimeTaskAdapter<Boolean>() {
		// Success is reported only when the server accepted the reset. The dialog is closed either way.
		@Override
		public void OnComplete(Boolean... result ) {
			MyUtil.dismisProgressDialog();
			// When the result is false, the screen stays open so the user can try again, and no
			// message is shown.
			if (result[0]) {
				mToast.showToast("设置密码成功");
				finish();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
		setContentView(R.layout.fragment_find_password);
		initTitle();
		initView();
		initEvent();
		// Has to exist before the code button is tapped; onDestroy cancels it.
		timer = new Timer();
		webGetData = new WebGetData();
	}
	private void initEvent() {
		
	}
	private void initView() {
		bt_next = (Button) findViewById(R.id.btn_identify_next);
		bt_next.setOnClickListener(this);
		tv_find_checkCode = (TextView) findViewById(R.id.tv_find_checkCode);
		tv_find_checkCode.setOnClickListener(this);
		et_findpsd_phone = (EditText) findViewById(R.id.et_findpsd_phone);
		et_findpsd_phone.setOnClickListener(this);
		et_identify = (EditText) findViewById(R.id.et_identify);
		et_identify.setOnClickListener(this);
		et_findpsd_newpsd = (EditText) findViewById(R.id.et_findpsd_newpsd);
		et_findpsd_newpsd.setOnClickListener(this);
		et_findpsd_ensure_psd = (EditText) findViewById(R.id.et_findpsd_ensure_psd);
		et_findpsd_ensure_psd.setOnClickListener(this);
	}
	private void initTitle() {
		setTitle("找回密码", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
		setTitleBarBackgroundColor("#F8F8F8");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find_checkCode:
			// Dashes are removed, so "1-2-3" becomes "123" before the empty and format checks.
			phone_num = et_findpsd_phone.getText().toString().trim().replaceAll("-", "");
			if (phone_num.equals("")) {
				mToast.showToast("请输入手机号");
				return;
			}
			if (!MyUtil.isPhoneNumberValid(phone_num)) {
				mToast.showToast("输入的手机号不对");
				return ;
			}
			// The countdown starts before the request is sent, so the button is locked even if the
			// request later fails.
			timerTask = new MyTimerTask(); 
			timer.schedule(timerTask, 0, 1000);
			webGetData.checkCode(phone_num, "4",checkAdapter).execute();
			break;
		case R.id.btn_identify_next:
			// The same dash stripping applies to both password fields, so "ab-c" is treated as
			// "abc" in the match check and is sent that way.
			String newPsd = et_findpsd_newpsd.getText().toString().trim().replaceAll("-", "");
			String ensure_psd = et_findpsd_ensure_psd.getText().toString().trim().replaceAll("-", "");
			String identify = et_identify.getText().toString().trim().replaceAll("-", "");
			phone_num = et_findpsd_phone.getText().toString().trim().replaceAll("-", "");
			if (phone_num.equals("")) {
				mToast.showToast("请输入手机号");
				return;
			}
			if (!MyUtil.isPhoneNumberValid(phone_num)) {
				mToast.showToast("输入的手机号不对");
				return ;
			}
			if (identify.equals("")) {
				mToast.showToast("请输入验证码");
				return ;
			}
			if (newPsd.equals("")) {
				mToast.showToast("请输入新密码");
				return ;
			}
			if (ensure_psd.equals("")) {
				mToast.showToast("请再次输入密码");
				return ;
			}
			if (!newPsd.equals(ensure_psd)) {
				mToast.showToast("两次密码不一致，请重新输入");
				return;
			}
			// The progress dialog is closed by resetAdapter when a result arrives.
			MyUtil.showProgressDialog(this);
			webGetData.resetPsd(phone_num, identify, "", newPsd,resetAdapter).execute();;
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so no countdown task posts to the handler after the activity is
		// gone.
		timer.cancel();
	}
}
