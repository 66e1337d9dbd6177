/*
 * Menu screen that sends each tap to a destination. Back finishes the screen. Share and about open
 * their screens. Settings opens with request code 1. Merchant sign-up, user agreement and message
 * reminders only show a "not yet available" toast. onCreate stores the running instance in a
 * static field so other code can reach it.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;

/**
 * 综合
 *
 */
public class GeneralActivity extends  Activity implements View.OnClickListener {

	private ImageView iv_general_back;
	private RelativeLayout rl_abouthb, rl_setting;
	private LinearLayout ly_fenxianghaibao;
	/**
	 * Set in onCreate to the latest created instance.
	 */
	public static GeneralActivity instance; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_general);
		instance = this;    
		initView();
	}
	private void initView() {
		// 设置
		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		rl_setting.setOnClickListener(this);
		// 返回按钮
		iv_general_back = (ImageView) findViewById(R.id.iv_general_back);
		iv_general_back.setOnClickListener(this);

		// 分享海报
		ly_fenxianghaibao = (LinearLayout) findViewById(R.id.ly_fenxianghaibao);
		ly_fenxianghaibao.setOnClickListener(this);

		// 关于海报
		rl_abouthb = (RelativeLayout) findViewById(R.id.rl_abouthb);
		rl_abouthb.setOnClickListener(this);
		
		rl_abouthb = (RelativeLayout) findViewById(R.id.rl_abouthb);
		rl_abouthb.setOnClickListener(this);
		findViewById(R.id.rl_msgtixing).setOnClickListener(this);
		
		//用户协议
		findViewById(R.id.general_ll_yonghuxy).setOnClickListener(this);
		
		//商家入驻
		findViewById(R.id.general_layout_shangjiaruzhu).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Ids with no case here are ignored, since the switch has no default branch.
		switch (v.getId()) {
		case R.id.iv_general_back:
			finish();
			break;
		case R.id.ly_fenxianghaibao:
			//分享海报
			startActivity(new Intent(getApplicationContext(),ShareActivity.class));
			break;
		case R.id.general_layout_shangjiaruzhu:
			Toast.makeText(this, "此功能暂未开放，敬请期待。", Toast.LENGTH_SHORT).show();
			break;
		case R.id.general_ll_yonghuxy:
			Toast.makeText(this, "此功能暂未开放，敬请期待。", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_msgtixing:
			Toast.makeText(this, "此功能暂未开放，敬请期待。", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_abouthb:
			//关于海报
			startActivity(new Intent(this,AboutHaiBao.class));
			break;
		case R.id.rl_setting:
			// Request code 1 tags the result that AppSettingActivity returns to this activity.
			startActivityForResult(new Intent(getApplicationContext(),AppSettingActivity.class),1);
			//设置
			break;
		}
	}
}
