/*
 * Usage log screen that loads ticket usage records with the stored token and token_secret. It
 * binds each GetBillBean to a row through an anonymous CommonAdapter. The callback dismisses the
 * progress dialog, then either shows the server or failure message, or replaces billData in place
 * and refreshes the list.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.BillArrayBean;
import com.brisaria.hbsongshui.bean.GetBillBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.commonadapter.utils.CommonAdapter;
import com.commonadapter.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 水票使用记录：每条是哪张水票、何时、用了几张、用在哪个订单。
 */
public class MyWaterBillDetail extends Activity implements View.OnClickListener {

	private ArrayList<GetBillBean> billData = new ArrayList<GetBillBean>();
	private CommonAdapter<GetBillBean> billAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_my_water_bill_detail);
		findViewById(R.id.iv_bill_back).setOnClickListener(this);
		// The adapter keeps billData itself, so later loads refresh it by mutating that list, not
		// by creating a new adapter.
		billAdapter = new CommonAdapter<GetBillBean>(this, billData, R.layout.item_tradebill_listitem) {
			@Override
			public void convert(ViewHolder holder, GetBillBean bean) {
				// A record with count 2 and order id 123 shows -2张 and 订单号：123, with the use time
				// passed through CommonUtils.dateFormat.
				holder.setText(R.id.tradebill_item_tv_name, bean.getTicketName())
						.setText(R.id.tradebill_item_tv_date, CommonUtils.dateFormat(bean.getUseTime()))
						.setText(R.id.tradebill_item_tv_use, "-" + bean.getCount() + "张")
						.setText(R.id.tradebill_item_tv_extra, "订单号：" + bean.getOrderId());
			}
		};
		((ListView) findViewById(R.id.lv_bill)).setAdapter(billAdapter);

		// Each callback dismisses this dialog before anything else.
		MyUtil.showProgressDialog(this);
		new WebGetData().getBill(100, 1, CommonUtils.getSharedPreference(this, "token"),
				CommonUtils.getSharedPreference(this, "token_secret"), adapter).execute();
	}

	private LongTimeTaskAdapter<BillArrayBean> adapter = new LongTimeTaskAdapter<BillArrayBean>() {

		@Override
		public void OnComplete(BillArrayBean... result) {
			MyUtil.dismisProgressDialog();
			// On a server error the earlier rows stay as they were.
			if (result[0].getErrorInfo() != null) {
				Toast.makeText(MyWaterBillDetail.this, result[0].getErrorInfo(), Toast.LENGTH_SHORT).show();
				return;
			}
			// Clearing before addAll keeps a reload from repeating rows. A null log list leaves
			// the screen empty.
			billData.clear();
			if (result[0].getUsticketLogs() != null) {
				billData.addAll(result[0].getUsticketLogs());
			}
			billAdapter.notifyDataSetChanged();
			if (billData.isEmpty()) {
				Toast.makeText(MyWaterBillDetail.this, "暂无使用记录", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void OnError(String errorMsg) {
			MyUtil.dismisProgressDialog();
			Toast.makeText(MyWaterBillDetail.this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		// Only iv_bill_back has this listener, so every click closes the screen.
		finish();
	}
}
