/*
 * Account and security page locked to portrait, built on BaseFragActivity's title bar. initTitle
 * sets a dark gray title, a back button and a light background. initVew wires two entries: one
 * opens the pay password screen, the other the login password screen.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

public class AccountSafeActivity extends BaseFragActivity implements
		OnClickListener {
	private TextView safe_tv_findpsd, safe_tv_modify;
	private RelativeLayout safe_layout_modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout is inflated directly in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_account_safe);
		initTitle();
		initVew();

	}

	/**
	 * The title color comes from resources, while the bar background is a hex string passed to the
	 * base class.
	 */
	private void initTitle() {
		setTitle("账户与安全",
				getResources().getColor(R.color.txt_dark_gray));

		addLeftTitleButton(R.drawable.back, 1);
		// 设置背景色
		setTitleBarBackgroundColor("#F8F8F8");
	}

	private void initVew() {
		safe_layout_modify = (RelativeLayout) findViewById(R.id.safe_layout_modify);
		safe_layout_modify.setOnClickListener(this);

		safe_tv_modify = (TextView) findViewById(R.id.safe_tv_modify);
		safe_tv_modify.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Taps from any other view reach default and do nothing.
		switch (v.getId()) {
		case R.id.safe_layout_modify:

			startActivity(new Intent(this, PayPsdSetActivity.class));

			break;
		case R.id.safe_tv_modify:
			startActivity(new Intent(this, ModifyLoginPsdActivity.class));
			break;

		default:
			break;
		}
	}
}
