/*
 * Lets the user change the nickname. It extends a plain Activity, so it has its own back image
 * instead of the shared title bar. Confirming sends the nickname with the token, token secret and
 * phone number read from shared preferences. The screen closes right after the request starts,
 * without waiting for the reply.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.UserInfoBean;
import com.brisaria.hbsongshui.bean.UserInfoDetailBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

public class SetNicknameActivity extends Activity implements View.OnClickListener {
	private ImageView iv_setname_back;
	private TextView tv_setname_change;
	private EditText et_nickname;
	private String name;
	private WebGetData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_set_nickname);
		data = new WebGetData();
		initView();

	}

	private void initView() {
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		tv_setname_change = (TextView) findViewById(R.id.tv_setname_change);
		tv_setname_change.setOnClickListener(this);
		iv_setname_back = (ImageView) findViewById(R.id.iv_setname_back);
		iv_setname_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setname_back:
			finish();
			break;

		case R.id.tv_setname_change:
			name = et_nickname.getText().toString();
			// TextUtils.isEmpty does not trim, so a name made only of spaces passes this check and
			// is sent as typed.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getApplicationContext(), "请填写海豹队员名字",
						Toast.LENGTH_SHORT).show();
			} else {
				data.saveUserInfo(CommonUtils.getSharedPreference(getApplicationContext(), "token"),
						CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"),
						CommonUtils.getSharedPreference(getApplicationContext(), "phone_num"),
						name, saveUserAdapter).execute();
				finish();
			}
			break;
		default:
			break;

		}
	}
	
	/**
	 * OnComplete builds a UserInfoDetailBean from the field's current text, and only when the
	 * first result is non-null. OnError only closes the shared progress dialog.
	 */
	private LongTimeTaskAdapter<UserInfoBean> saveUserAdapter=new LongTimeTaskAdapter<UserInfoBean>() {

		@Override
		public void OnComplete(UserInfoBean... result) {
			if (result[0] != null) {
				UserInfoDetailBean user = new UserInfoDetailBean();
				user.setName(et_nickname.getText().toString());
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
		}
	};
}
