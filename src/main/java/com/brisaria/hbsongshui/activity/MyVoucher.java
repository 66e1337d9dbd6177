/*
 * Voucher screen that requests the user's vouchers with the stored token, token_secret and
 * phone_num, and shows a progress dialog until the callback returns. OnComplete sorts the result
 * by isExpired into two adapters whose data lists are filled in place. It then refreshes both and
 * sizes each ListView to its rows. The ll_my_voucher section is hidden when no voucher is expired,
 * and a toast appears when there are no vouchers at all.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.MyVoucherBean;
import com.brisaria.hbsongshui.bean.Voucher;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.commonadapter.utils.CommonAdapter;
import com.commonadapter.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 我的代金券：上面是可用的，下面是已过期的(isExpired)
 */
public class MyVoucher extends Activity implements View.OnClickListener {

	private ListView lv_voucher_use, lv_voucher_outtime;
	private View ll_my_voucher;
	/**
	 * Both adapters are built in field initializers with the activity as context, before onCreate
	 * runs, and are attached to their ListViews there.
	 */
	private VoucherAdapter useAdapter = new VoucherAdapter(new ArrayList<Voucher>());
	private VoucherAdapter outtimeAdapter = new VoucherAdapter(new ArrayList<Voucher>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_my_voucher);
		findViewById(R.id.iv_back).setOnClickListener(this);
		lv_voucher_use = (ListView) findViewById(R.id.lv_voucher_use);
		lv_voucher_outtime = (ListView) findViewById(R.id.lv_voucher_outtime);
		ll_my_voucher = findViewById(R.id.ll_my_voucher);
		lv_voucher_use.setAdapter(useAdapter);
		lv_voucher_outtime.setAdapter(outtimeAdapter);

		// Both OnComplete and OnError dismiss this dialog first, so it never outlives the
		// request's callback.
		MyUtil.showProgressDialog(this);
		new WebGetData().getMyVoucher(100, 1, CommonUtils.getSharedPreference(this, "token"),
				CommonUtils.getSharedPreference(this, "token_secret"),
				CommonUtils.getSharedPreference(this, "phone_num"), adapter).execute();
	}

	private LongTimeTaskAdapter<MyVoucherBean> adapter = new LongTimeTaskAdapter<MyVoucherBean>() {

		@Override
		public void OnComplete(MyVoucherBean... result) {
			MyUtil.dismisProgressDialog();
			// On a server error the lists keep whatever they held before, and no resizing or
			// visibility change happens.
			if (result[0].getErrorInfo() != null) {
				Toast.makeText(MyVoucher.this, result[0].getErrorInfo(), Toast.LENGTH_SHORT).show();
				return;
			}
			// Clearing first keeps a repeated load from duplicating rows.
			useAdapter.data.clear();
			outtimeAdapter.data.clear();
			// A null voucher list leaves both sections empty. Otherwise each voucher lands in
			// exactly one list, chosen by isExpired.
			if (result[0].getVoucherList() != null) {
				for (Voucher voucher : result[0].getVoucherList()) {
					(voucher.isExpired() ? outtimeAdapter : useAdapter).data.add(voucher);
				}
			}
			useAdapter.notifyDataSetChanged();
			outtimeAdapter.notifyDataSetChanged();
			// Runs after notifyDataSetChanged so the height is measured from the new rows.
			CommonUtils.setListViewHeightBasedOnChildren(lv_voucher_use);
			CommonUtils.setListViewHeightBasedOnChildren(lv_voucher_outtime);
			// Only the expired side is toggled, and the available list stays visible even when
			// empty.
			ll_my_voucher.setVisibility(outtimeAdapter.data.isEmpty() ? View.GONE : View.VISIBLE);
			if (useAdapter.data.isEmpty() && outtimeAdapter.data.isEmpty()) {
				Toast.makeText(MyVoucher.this, "暂无代金券", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void OnError(String errorMsg) {
			MyUtil.dismisProgressDialog();
			Toast.makeText(MyVoucher.this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * 代金券条目(item_voucher)：名称、面值、张数、有效期、可用店铺
	 */
	private class VoucherAdapter extends CommonAdapter<Voucher> {
		/**
		 * Final and the same list object handed to CommonAdapter, so rows change only by mutating
		 * this list and notifying.
		 */
		final ArrayList<Voucher> data;

		VoucherAdapter(ArrayList<Voucher> data) {
			super(MyVoucher.this, data, R.layout.item_voucher);
			this.data = data;
		}

		@Override
		public void convert(ViewHolder holder, Voucher voucher) {
			holder.setText(R.id.tv_water_name, voucher.getTitle())
					.setText(R.id.tv_water_price, CommonUtils.changeFtoY(voucher.getValue()))
					.setText(R.id.tv_water_account, voucher.getCount() + "")
					.setText(R.id.tv_time, voucher.getEndTime())
					.setText(R.id.tv_shop, voucher.getShopList());
		}
	}
}
