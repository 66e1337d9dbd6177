/*
 * Shows the feedback layout under a title bar with a back button, using title helpers from
 * BaseFragActivity.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.brisaria.hbsongshui.R;

public class SuggestActivity extends BaseFragActivity{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_suggestion);
		initTitle();
		initVew();
		
	}


	/**
	 * Empty: the layout alone provides the screen content.
	 */
	private void initVew() {
		
	}
	private void initTitle() {
		//设置标题
		setTitle("意见反馈",this.getResources().getColor(R.color.txt_dark_gray));
		//设置标题图标
		addLeftTitleButton(R.drawable.back, 1);
		//设置标题栏背景颜色
		setTitleBarBackgroundColor("#F8F8F8");
	}

}
