/*
 * Shows the password-reset screen in portrait with a black title, a back button and a light title
 * bar. onCreate only inflates the layout and sets that title, with no input handling of its own.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;

import com.brisaria.hbsongshui.R;

public class ResetPsdActivity extends BaseFragActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_reset_psd);
		initTitle();
	}

	private void initTitle() {
		setTitle("重置密码", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
		setTitleBarBackgroundColor("#F8F8F8");
	}

}
