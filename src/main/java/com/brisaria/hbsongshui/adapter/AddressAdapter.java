/*
 * ArrayAdapter of plain strings that starts empty, since the constructor takes no list. With only
 * a layout id, ArrayAdapter treats the whole route_inputs row as the TextView.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brisaria.hbsongshui.R;

/**
 * 地址候选列表，每行一个地址文字(route_inputs)
 */
public class AddressAdapter extends ArrayAdapter<String> {

	public AddressAdapter(Context context) {
		super(context, R.layout.route_inputs);
	}
}
