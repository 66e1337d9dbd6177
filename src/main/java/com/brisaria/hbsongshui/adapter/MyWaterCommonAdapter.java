/*
 * Binds HascardTicketEntity tickets into a caller-chosen layout through the generic CommonAdapter,
 * whose ViewHolder setText calls chain. It fills the valid time, price, remaining count and
 * product name, using the same view ids as MyWaterAdapter. Unlike MyWaterAdapter, it shows the
 * remaining count unchanged, including negative values, and sets no title.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;

import com.commonadapter.utils.CommonAdapter;
import com.commonadapter.utils.ViewHolder;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.HascardTicketEntity;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.List;

public class MyWaterCommonAdapter extends CommonAdapter<HascardTicketEntity> {

	public MyWaterCommonAdapter(Context context, List<HascardTicketEntity> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, HascardTicketEntity bean) {
		holder
		.setText(R.id.tv_time, bean.getValidTime())
		.setText(R.id.tv_water_price, CommonUtils.changeFtoY(bean.getPrice()))
		.setText(R.id.tv_water_account, bean.getResidueCount() + "")
		.setText(R.id.tv_water_name, bean.getProductName());
	}

}
