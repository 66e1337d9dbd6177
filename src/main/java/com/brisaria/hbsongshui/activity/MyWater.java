/*
 * Water ticket screen that fetches the user's tickets with the stored token and token_secret. It
 * fills two lists from one response: hascardTicket goes to the tappable upper list and
 * validCardTicket to the lower one. Each section container is hidden when its list is empty, and
 * both ListViews are resized to their rows after every successful load. Tapping an upper row opens
 * WaterTicketDetailed, and tv_bill opens MyWaterBillDetail. A progress dialog covers the request
 * and is dismissed by either callback.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.MyWaterAdapter;
import com.brisaria.hbsongshui.adapter.ValidWaterAdapter;
import com.brisaria.hbsongshui.bean.HascardTicketEntity;
import com.brisaria.hbsongshui.bean.MyWaterBean;
import com.brisaria.hbsongshui.bean.ValidCardTicketEntity;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

/**
 * 我的水票：上面是可用的水票(hascardTicket)，点一张看详情；下面是已失效的水票(validCardTicket)；
 * 右上"使用记录"打开MyWaterBillDetail。
 * 在水票详情里去使用时，GoodsDetaileActivity通过instance关闭本页。
 */
public class MyWater extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static MyWater instance;
	private ListView lv_waterpiao, lv_waterpiao_outtime;
	private View ll_my_water_shui_piao_use, ll_my_water_shui_piao;
	/**
	 * These lists are given to the adapters once in onCreate and afterwards only mutated in place.
	 * That is why the callback uses clear, addAll and notifyDataSetChanged.
	 */
	private ArrayList<HascardTicketEntity> hasCardData = new ArrayList<HascardTicketEntity>();
	private ArrayList<ValidCardTicketEntity> validCardData = new ArrayList<ValidCardTicketEntity>();
	private MyWaterAdapter hasCardAdapter;
	private ValidWaterAdapter validAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_my_water);
		// Always points at the most recently created screen; nothing in this class sets it back to
		// null.
		instance = this;
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_bill).setOnClickListener(this);
		ll_my_water_shui_piao_use = findViewById(R.id.ll_my_water_shui_piao_use);
		ll_my_water_shui_piao = findViewById(R.id.ll_my_water_shui_piao);
		lv_waterpiao = (ListView) findViewById(R.id.lv_waterpiao);
		lv_waterpiao_outtime = (ListView) findViewById(R.id.lv_waterpiao_outtime);
		hasCardAdapter = new MyWaterAdapter(this, hasCardData);
		lv_waterpiao.setAdapter(hasCardAdapter);
		lv_waterpiao.setOnItemClickListener(this);
		validAdapter = new ValidWaterAdapter(this, validCardData);
		lv_waterpiao_outtime.setAdapter(validAdapter);

		MyUtil.showProgressDialog(this);
		new WebGetData().getMyWater(100, 1, CommonUtils.getSharedPreference(this, "token"),
				CommonUtils.getSharedPreference(this, "token_secret"), adapter).execute();
	}

	private LongTimeTaskAdapter<MyWaterBean> adapter = new LongTimeTaskAdapter<MyWaterBean>() {

		@Override
		public void OnComplete(MyWaterBean... result) {
			MyUtil.dismisProgressDialog();
			// A server error leaves the previous rows and visibility untouched.
			if (result[0].getErrorInfo() != null) {
				Toast.makeText(MyWater.this, result[0].getErrorInfo(), Toast.LENGTH_SHORT).show();
				return;
			}
			// Each list is cleared before refilling, so reloads do not duplicate. A null field
			// from the server leaves that section empty.
			hasCardData.clear();
			if (result[0].getHascardTicket() != null) {
				hasCardData.addAll(result[0].getHascardTicket());
			}
			validCardData.clear();
			if (result[0].getValidCardTicket() != null) {
				validCardData.addAll(result[0].getValidCardTicket());
			}
			hasCardAdapter.notifyDataSetChanged();
			validAdapter.notifyDataSetChanged();
			// Measured after notifyDataSetChanged so the heights reflect the new rows.
			CommonUtils.setListViewHeightBasedOnChildren(lv_waterpiao);
			CommonUtils.setListViewHeightBasedOnChildren(lv_waterpiao_outtime);
			// Each section is hidden on its own, so one can show while the other is gone.
			ll_my_water_shui_piao_use.setVisibility(hasCardData.isEmpty() ? View.GONE : View.VISIBLE);
			ll_my_water_shui_piao.setVisibility(validCardData.isEmpty() ? View.GONE : View.VISIBLE);
			if (hasCardData.isEmpty() && validCardData.isEmpty()) {
				Toast.makeText(MyWater.this, "暂无水票", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void OnError(String errorMsg) {
			MyUtil.dismisProgressDialog();
			Toast.makeText(MyWater.this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WaterTicketDetailed.class);
		// The whole HascardTicketEntity goes into the extra under the key cardTicketId. position
		// indexes hasCardData directly because no header view is added to this list.
		intent.putExtra("cardTicketId", hasCardData.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// tv_bill returns early. Every other registered click, which is only iv_back, finishes the
		// screen.
		if (v.getId() == R.id.tv_bill) {
			startActivity(new Intent(this, MyWaterBillDetail.class));
			return;
		}
		finish();
	}
}
