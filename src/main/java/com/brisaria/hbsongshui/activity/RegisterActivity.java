/*
 * Registers a new account by phone number and then logs the user in with it. Tapping the code
 * label checks the number and asks for a verification code. A reply without an error starts a
 * one-second timer, and its ticks reach the label through a Handler as a countdown. Tapping
 * register checks the inputs and chains three calls, each started from the previous one's
 * callback: register, then getMD5 for the phone number, then Userlogin. The phone_num and password
 * fields carry the values read at click time into those callbacks. A successful login stores the
 * token pair and phone number in shared preferences and closes the screen.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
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
import com.brisaria.hbsongshui.bean.CheckCode;
import com.brisaria.hbsongshui.bean.CheckCodeBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.MD5Bean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseFragActivity implements View.OnClickListener {

	private TextView tv_identify;
	private Button btn_register;
	private EditText et_identify;
	private EditText et_phone;
	private EditText et_new_psd;

	private WebGetData webGetData;
	
	private final int MSG_COUNTDOWN = 0x01;
	private String phone_num;
	private String password;
	private String check_code;
	private Timer timer;
	/**
	 * Seconds left before another code can be requested. The first tick runs at once, so the label
	 * shows 59 down to 0, and the 61st tick resets this to 60.
	 */
	private int remainTime = 60;// 验证码剩余时间
	private MyTimerTask timerTask;
	/**
	 * Handles the reply to the code request. A null first result does nothing. An error message is
	 * shown as a toast and no countdown starts, although the returned check code is still kept.
	 */
	private LongTimeTaskAdapter<CheckCodeBean> checkAdapter = new LongTimeTaskAdapter<CheckCodeBean>() {

		@Override
		public void OnComplete(CheckCodeBean... result) {
			if (result[0] != null) {
				codeBean = result[0];
				check_code=codeBean.getCheckCode();
				if (codeBean.getErrorInfo() != null) {
					mToast.showToast(codeBean.getErrorInfo());
				} else {
					// A second request before the countdown ends replaces the running task.
					if (timerTask != null) timerTask.cancel();
					// A fresh task is needed because a TimerTask that has been scheduled or
					// cancelled cannot be scheduled again.
					timerTask = new MyTimerTask();
					// With a delay of 0 and a period of 1000 ms, the first decrement happens right
					// away.
					timer.schedule(timerTask, 0, 1000);
				}
			}
		}

		@Override
		public void OnError(String message) {
			mToast.showToast("请检查您的网络");
		}
	};
	
	/**
	 * Runs after a successful registration and passes the key from getMD5, with the phone number
	 * and password saved at click time, to the login call.
	 */
	private LongTimeTaskAdapter<MD5Bean> md5Adapter = new LongTimeTaskAdapter<MD5Bean>() {

		@Override
		public void OnComplete(MD5Bean... result) {
			String md5=result[0].getMd5_keyStr();
			webGetData.Userlogin(phone_num, password,md5, loginAdapter).execute();
		}
		
		
	};
	
	private LongTimeTaskAdapter<Boolean> registerAdapter = new LongTimeTaskAdapter<Boolean>() {

		@Override
		public void OnComplete(Boolean... result) {
			MyUtil.dismisProgressDialog();
			// Only a true result goes on to the MD5 and login steps; false only closes the dialog.
			// The success toast appears while login is still running.
			if (result[0]) {
				webGetData.getMD5(phone_num, md5Adapter).execute();
				mToast.showToast("注册成功");
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("注册失败");
		}
	};
	
	/**
	 * Last step of the chain. On success it writes the token, token_secret and phone_num keys that
	 * SelectAddressActivity and SetNicknameActivity read back, then closes the register screen.
	 */
	private LongTimeTaskAdapter<LoginBean> loginAdapter = new LongTimeTaskAdapter<LoginBean>() {

		
		@Override
		public void OnComplete(LoginBean... result) {
			LoginBean loginBean = result[0];
			if (loginBean != null) {
				if (loginBean.getErrorInfo() != null) {
					mToast.showToast(loginBean.getErrorInfo());
				} else {
					String token = loginBean.getAccess_token();
					String token_secret = loginBean.getAccess_token_secret();
					CommonUtils.setSharedPreference(
							getApplicationContext(), "token", token);
					CommonUtils.setSharedPreference(
							getApplicationContext(), "token_secret",
							token_secret);
					CommonUtils.setSharedPreference(
							getApplicationContext(), "phone_num", phone_num);
					mToast.showToast("登录成功");
					finish();
				}
			}
		}

		@Override
		public void OnError(String message) {
			mToast.showToast("登录失败");
		}
	};
	private CheckCodeBean codeBean;
	CheckCode code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_register);
		initTitle();
		initView();
		initEvent();
		// Clicks can only arrive after onCreate returns, so the listeners set in initView always
		// find the timer and web client already created.
		timer = new Timer();
		webGetData = new WebGetData();
	}

	private void initEvent() {

	}

	private void initView() {
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		tv_identify = (TextView) findViewById(R.id.tv_identify);
		tv_identify.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_identify = (EditText) findViewById(R.id.et_identify);
		et_new_psd = (EditText) findViewById(R.id.et_new_psd);
	}

	private void initTitle() {
		setTitle("注册", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
		setRightTitleText("登录", 2);
		setTitleBarBackgroundColor("#F8F8F8");
	}

	@Override
	public void onTitleClicked(View view, int tagId) {
		super.onTitleClicked(view, tagId);
		switch (tagId) {
		// Only the login text (tag 2) is handled here; other tags go only to the superclass.
		// Finishing replaces this screen with the login screen instead of stacking the two.
		case 2:
			startActivity(new Intent(this,LoginActivity.class));
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_identify:
			// Dashes are removed after trimming, so " 138-0000-0000 " is checked as "13800000000".
			phone_num = et_phone.getText().toString().trim().replaceAll("-", "");
			if (phone_num.equals("")||!MyUtil.isPhoneNumberValid(phone_num)) {
				mToast.showToast("输入正确的手机号");
				break;
			}
			webGetData.checkCode(phone_num, "1", checkAdapter).execute();
			break;
		case R.id.btn_register:
			phone_num = et_phone.getText().toString().trim().replaceAll("-", "");
			// The password gets the same dash stripping as the phone number, so dashes typed in it
			// are not sent.
			password = et_new_psd.getText().toString().trim().replaceAll("-", "");
			// The checks run in a fixed order: phone empty, phone format, code empty, password
			// empty. Only the first failure is shown, and no request is sent. The code field is
			// not trimmed.
			if (phone_num.equals("")) {
				mToast.showToast("请输入手机号");
				break;
			}
			if(!MyUtil.isPhoneNumberValid(phone_num)){
				mToast.showToast("输入的手机号不对");
				break;
			}
			if (et_identify.getText().toString().equals("")) {
				mToast.showToast("请输入验证码");
				break;
			}
			if (password.equals("")) {
				mToast.showToast("请输入密码");
				break;
			}
			// registerAdapter closes this dialog in both of its callbacks.
			MyUtil.showProgressDialog(this);
			webGetData.register(et_identify.getText().toString(),
					password,
					phone_num,registerAdapter).execute();
			break;
		}
	}

	/**
	 * Runs on the Timer's background thread. It only decrements the counter and leaves the label
	 * update to the handler, which was created on the main thread.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			remainTime--;
			Message msg = Message.obtain();
			msg.what = MSG_COUNTDOWN;
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_COUNTDOWN) {
				// A value of 0 is still shown as a countdown. Only -1 ends it, which restores 60
				// and makes the label clickable again.
				if (remainTime >= 0) {
					tv_identify.setText(remainTime + "s后重新获取");
					tv_identify.setClickable(false);
				} else {
					remainTime = 60;
					tv_identify.setText("获取验证码");
					timerTask.cancel();
					tv_identify.setClickable(true);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer drops its scheduled countdown task, so no new ticks start after the
		// screen is gone.
		timer.cancel();
	}

}
