/*
 * Shows orders awaiting payment, one row per order, built from the order's first item only: shop
 * name, unit price, quantity and a line total. Each row has a pay button that passes the order to
 * the callback given to setData. Rows are recycled through convertView, with a ViewHolder kept in
 * the view's tag so the view lookups run once per inflated row.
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
import com.brisaria.hbsongshui.activity.OderListUnReceive;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

public class OderUnpayListAdapter extends BaseAdapter{
	
	private Context activity;
	private ArrayList<OrderListBean> list = new ArrayList<OrderListBean>();
	private OderListUnReceive.onItemClickCallback listener;

	public OderUnpayListAdapter(Context context) {
		activity = context;
	}
	/**
	 * Keeps the caller's list reference; later changes to it appear only after
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<OrderListBean> shopInfo,OderListUnReceive.onItemClickCallback callListener) {
		list = shopInfo;
		this.listener = callListener;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A row is inflated and its views looked up only when no recycled view is offered;
		// otherwise the holder saved in the tag is reused.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_orderlist, null);
			vh.img_water = (ImageView) convertView.findViewById(R.id.iv_water);
			vh.img_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			vh.btn_affirm = (Button) convertView.findViewById(R.id.btn_ensure);
			vh.tv_shopName = (TextView) convertView.findViewById(R.id.tv_water_shop);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_water_name);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			vh.tv_totle_price = (TextView) convertView.findViewById(R.id.tv_item_totle_price);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Every order must hold at least one item, as get(0) is read without a check.
		String price = CommonUtils.changeF2Y(list.get(position).getOrderItems().get(0).getItemPrice());
		// The line total is unit price times quantity in int arithmetic: price 250 and quantity 3
		// give 750, which is passed to changeF2Y.
		int totlePrice = list.get(position).getOrderItems().get(0).getItemPrice() * list.get(position).getOrderItems().get(0).getItemNum();
		String totlePrice_str = CommonUtils.changeF2Y(totlePrice);
		vh.btn_affirm.setText("支    付");
		vh.tv_shopName.setText(list.get(position).getShopName());
		vh.tv_price.setText("¥"+price);
		vh.tv_num.setText("×"+list.get(position).getOrderItems().get(0).getItemNum());
		vh.tv_totle_price.setText("¥"+totlePrice_str);
		// The listener is set again on every bind, so a recycled row does not keep the order of
		// the position it showed before.
		vh.btn_affirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onComplete(list.get(position));
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		TextView tv_name;
		TextView tv_num;
		TextView tv_price;
		TextView tv_totle_price;
		ImageView img_delete;
		ImageView img_water;
		TextView tv_total;
		TextView tv_shopName;
		Button btn_affirm;
	}

}
