/*
 * Shows the about page and sends taps on its rows to other screens. The contact, job and water
 * rows each open another activity. The phone text dials a fixed number through CommonUtils. The
 * back icon closes the page.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.utils.CommonUtils;

/**
 * 关于海报水水
 */
public class AboutHaiBao extends Activity implements OnClickListener {
	private ImageView iv_about_haobao_back, iv_contact_us;
	private TextView tv_about_phone, tv_about_songshui;
	private RelativeLayout rl_contact_us, rl_look_job, rl_about_water;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_hai_bao);
		initView();
	}

	/**
	 * Runs after setContentView, so every lookup finds a view; before that, findViewById would
	 * return null and the listener calls would throw.
	 */
	private void initView() {
		iv_about_haobao_back = (ImageView) findViewById(R.id.iv_about_haobao_back);
		iv_about_haobao_back.setOnClickListener(this);

		iv_contact_us = (ImageView) findViewById(R.id.iv_about_haobao_back);
		iv_contact_us.setOnClickListener(this);

		tv_about_phone = (TextView) findViewById(R.id.tv_about_phone);
		tv_about_phone.setOnClickListener(this);

		tv_about_songshui = (TextView) findViewById(R.id.tv_about_songshui);
		tv_about_songshui.setOnClickListener(this);

		rl_contact_us = (RelativeLayout) findViewById(R.id.rl_contact_us);
		rl_contact_us.setOnClickListener(this);

		rl_look_job = (RelativeLayout) findViewById(R.id.rl_look_job);
		rl_look_job.setOnClickListener(this);

		rl_about_water = (RelativeLayout) findViewById(R.id.rl_about_water);
		rl_about_water.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Ids without a case reach default and do nothing.
		switch (v.getId()) {
		case R.id.rl_contact_us:
			// The three page launches use the application context rather than the activity.
			Intent contaIntent = new Intent(getApplicationContext(),
					ActivityContactUs.class);
			startActivity(contaIntent);
			break;
		case R.id.rl_look_job:
			Intent intent = new Intent(getApplicationContext(),
					TextActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_about_water:
			Intent aboutWaterIntent = new Intent(getApplicationContext(),
					GeneralHaiBaoWater.class);
			startActivity(aboutWaterIntent);
			break;
		case R.id.tv_about_phone:
			// The activity itself is passed so that CommonUtils has an Activity context to start
			// the dial.
			CommonUtils.intentToPhone(AboutHaiBao.this, "4001234567");
			break;

		// Closing returns to whichever screen opened this page.
		case R.id.iv_about_haobao_back:
			finish();
			break;
		default:
			break;
		}

	}
}
