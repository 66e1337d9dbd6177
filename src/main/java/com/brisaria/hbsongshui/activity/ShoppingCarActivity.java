package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.brisaria.hbsongshui.R;

public class ShoppingCarActivity extends BaseFragActivity implements
		View.OnClickListener, OnTitleClickListner {
	/**
	 * Holds the most recently created instance so other code can reach it. It is set in onCreate
	 * and cleared in onDestroy.
	 */
	public static ShoppingCarActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		instance = this;
		setContentView(R.layout.act_shopping_car);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	@Override
	public void onClick(View v) {

	}

}
