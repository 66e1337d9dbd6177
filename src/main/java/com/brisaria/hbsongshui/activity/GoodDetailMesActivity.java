/*
 * Shows the description string passed under WaterDetailActivity.DESC_TAG. Any click it receives
 * closes the screen, and only the back view is registered.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/**
 * 商品详情说明：显示WaterDetailActivity传来的描述文字
 */
public class GoodDetailMesActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_good_detail_mess);
		findViewById(R.id.shuipiao_choose_detail_back).setOnClickListener(this);
		TextView description = (TextView) findViewById(R.id.shuipiao_detail_description);
		// If the extra is absent, getStringExtra returns null and the TextView shows nothing.
		description.setText(getIntent().getStringExtra(WaterDetailActivity.DESC_TAG));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
