/*
 * Binds each ValidCardTicketEntity to a row of the layout id handed to CommonAdapter, writing
 * name, price converted by CommonUtils.changeFtoY, used count and validity time into views found
 * by id.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;

import com.commonadapter.utils.CommonAdapter;
import com.commonadapter.utils.ViewHolder;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ValidCardTicketEntity;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.List;

public class ValidWateraAdapter extends CommonAdapter<ValidCardTicketEntity>{

	public ValidWateraAdapter(Context context, List<ValidCardTicketEntity> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, ValidCardTicketEntity bean) {
		// The four writes chain because each setText returns an object with setText; the layout
		// must contain all four ids.
		holder.setText(R.id.tv_water_name, bean.getProductName()).
		setText(R.id.tv_water_price, CommonUtils.changeFtoY(bean.getPrice())).
		setText(R.id.tv_water_account, bean.getHasUseCount()).
		setText(R.id.tv_time, bean.getValidTime());
	}

}
