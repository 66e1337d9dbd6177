/*
 * Binds each string to the lv_tv view of whatever row layout the caller passes, so that layout
 * must contain a text view with id lv_tv.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;

import com.brisaria.hbsongshui.R;
import com.commonadapter.utils.CommonAdapter;
import com.commonadapter.utils.ViewHolder;

import java.util.List;

/**
 * 代金券页排序弹出框的条目文字(listview_item)
 */
public class VoucherFragPriceAdapter extends CommonAdapter<String> {

	public VoucherFragPriceAdapter(Context context, List<String> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, String item) {
		holder.setText(R.id.lv_tv, item);
	}
}
