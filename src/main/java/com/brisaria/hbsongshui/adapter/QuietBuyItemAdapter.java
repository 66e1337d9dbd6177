/*
 * Supplies rows of the order_water_shanbuy_item layout, each with an icon, description, sales
 * text, piece count and buy button. getView inflates the layout only when no recycled view is
 * passed in, looks up those child views once, and keeps them in a ViewHolder set as the row's tag
 * so recycled rows reach them again through getTag without another findViewById.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

import java.util.ArrayList;

/**
 * 买水订单静默终端item适配器
 */
public class QuietBuyItemAdapter extends BaseAdapter {

	private Context mcontext;
	private ArrayList<String> list = new ArrayList<String>();

	public QuietBuyItemAdapter(Context context, ArrayList<String> items) {
		mcontext = context;
		// The list passed in is kept as the same object, not copied.
		list = items;
	}

	@Override
	public int getCount() {
		return  5;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mcontext, R.layout.order_water_shanbuy_item, null);
			holder.iv_shanbuy_icon = (ImageView) convertView.findViewById(R.id.iv_shanbuy_icon);
			holder.tv_shanbuy_des = (TextView) convertView.findViewById(R.id.tv_shanbuy_des);
			holder.tv_shanbuy_sales = (TextView) convertView.findViewById(R.id.tv_shanbuy_sales);
			holder.tv_order_water_peices = (TextView) convertView.findViewById(R.id.tv_order_water_peices);
			holder.btn_order_water_imme_buy = (Button) convertView.findViewById(R.id.btn_order_water_imme_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	
	/**
	 * Holds the row's child views found at inflation so later binds of a recycled row skip the
	 * lookups.
	 */
	class ViewHolder{
		ImageView iv_shanbuy_icon;
		TextView tv_shanbuy_des;
		TextView tv_shanbuy_sales;
		TextView tv_order_water_peices;
		Button btn_order_water_imme_buy;
	}
}
