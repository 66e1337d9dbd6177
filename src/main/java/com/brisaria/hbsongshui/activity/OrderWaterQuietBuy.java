/*
 * Shows a countdown timer started with setTime(10, 0, 0) above a list of pre-order items. onCreate
 * starts the timer, then initView finds the ListView and initData attaches the adapter to it.
 * initView must run first, because initData calls setAdapter on listView.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.QuietBuyItemAdapter;
import com.brisaria.hbsongshui.views.RushBuyCountDownTimerView;

import java.util.ArrayList;

/**
 * 水票下单 预购
 */
public class OrderWaterQuietBuy extends Activity{
	private RushBuyCountDownTimerView timerView;
	private ListView listView;
	private QuietBuyItemAdapter quietBuyItemAdapter;
	/**
	 * This is passed to the adapter unchanged, and no code in this class adds items to it.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_water_quiet_buy);
		timerView = (RushBuyCountDownTimerView) this.findViewById(R.id.timerView);
		timerView.setTime(10, 0, 0);
		timerView.start();
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) this.findViewById(R.id.lv_queit_buy);
	}
	private void initData(){
		quietBuyItemAdapter = new QuietBuyItemAdapter(getApplicationContext(), list);
		listView.setAdapter(quietBuyItemAdapter);
	}
}
