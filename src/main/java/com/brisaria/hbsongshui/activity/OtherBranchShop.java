/*
 * Lists the other branch shops handed over by the launching intent, using the adapter class of the
 * same name from the adapter package. The back image closes the screen. onCreate reads the extra
 * before initView because initView passes it to the adapter.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.OtherShopBranchBean;

import java.util.ArrayList;

public class OtherBranchShop extends Activity {
	private ListView listView;
	private ImageView iv_branch_back;
	private com.brisaria.hbsongshui.adapter.OtherBranchShop adapter;
	private ArrayList<OtherShopBranchBean> otherShopBranchBeans;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_branch_shop);
		// The launching intent must carry extras with this key holding an ArrayList of
		// OtherShopBranchBean, because the value is cast without any check.
		otherShopBranchBeans = (ArrayList<OtherShopBranchBean>) getIntent().getExtras().get("otherShopBranchBeans");
		initView();
	}

	private void initView() {
		//其他分店信息
		listView = (ListView)this.findViewById(R.id.lv_other_brachshop);
		adapter = new com.brisaria.hbsongshui.adapter.OtherBranchShop(this);
		adapter.setData(otherShopBranchBeans);
		listView.setAdapter(adapter);
		iv_branch_back = (ImageView)this.findViewById(R.id.iv_branch_back);
		iv_branch_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the activity that started it.
				finish();
			}
		});
	}
}
