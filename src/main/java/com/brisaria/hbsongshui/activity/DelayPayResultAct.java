/*
 * Screen shown after an order is placed, with two ways out. Back closes only this screen. The pay
 * button also finishes ShoppingCarActivity's static instance when one exists and is not already
 * finishing, so the user does not go back to the cart.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brisaria.hbsongshui.R;

public class DelayPayResultAct extends Activity implements View.OnClickListener {
	
	private Button  btn_delivery_pay;
	private ImageView iv_order_finish_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
		setContentView(R.layout.order_finish);
		initView();
	}
	
	private void initView() {
		
		btn_delivery_pay= (Button) findViewById(R.id.btn_delivery_pay);
		iv_order_finish_back=(ImageView) findViewById(R.id.iv_order_finish_back);
		iv_order_finish_back.setOnClickListener(this);
		btn_delivery_pay.setOnClickListener(this);
		findViewById(R.id.iv_order_finish_back).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_order_finish_back:	
			finish();
			break;
		case R.id.btn_delivery_pay:	
			// The isFinishing check avoids calling finish again on a cart screen that is already
			// closing.
			if (ShoppingCarActivity.instance!=null && !ShoppingCarActivity.instance.isFinishing()) {
				ShoppingCarActivity.instance.finish();
			}
			finish();
			break;
		default:
			break;
		}
	}

}
