/*
 * Shows the set-login-password screen in portrait with a black title, a back button and a light
 * title bar. onCreate runs title, view and event setup in that order, and the view and event steps
 * have empty bodies.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;

import com.brisaria.hbsongshui.R;

/**
 * 设置登录密码
 */
public class SetPsdActivity extends BaseFragActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_set_psd);
		initTitle();
		initView();
		initEvent();
	}

	private void initTitle() {
		setTitle("设置登录密码", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
		setTitleBarBackgroundColor("#F8F8F8");
	}

	private void initView() {

	}

	private void initEvent() {

	}

}
