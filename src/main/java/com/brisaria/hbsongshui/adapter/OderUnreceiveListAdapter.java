/*
 * Shows orders awaiting receipt with the same row layout and recycling scheme as the unpaid list.
 * Each row is filled from the order's first item: shop name, unit price, quantity and line total,
 * with the button labelled confirm receipt.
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

public class OderUnreceiveListAdapter extends BaseAdapter{

	private Context activity;
	private ArrayList<OrderListBean> list = new ArrayList<OrderListBean>();
	private OderListUnReceive.onItemClickCallback listener;

	public OderUnreceiveListAdapter(Context context) {
		activity = context;
	}
	/**
	 * Keeps the caller's list reference; changes to it show only after notifyDataSetChanged.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Inflation and view lookups happen only for a new row; a recycled row brings its holder
		// in its tag.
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

		vh.btn_affirm.setText("确认收货");
		vh.tv_shopName.setText(list.get(position).getShopName());
		// Only item 0 is read, so each order must hold at least one item or get(0) throws.
		vh.tv_price.setText("¥"+CommonUtils.changeF2Y(list.get(position).getOrderItems().get(0).getItemPrice()));
		vh.tv_num.setText("×"+list.get(position).getOrderItems().get(0).getItemNum());
		// The unit price is cast to long before multiplying, so the product is computed in long:
		// price 1500 and quantity 4 give 6000 for changeF2Y.
		vh.tv_totle_price.setText("¥"+CommonUtils.changeF2Y((long) list.get(position).getOrderItems().get(0).getItemPrice() * list.get(position).getOrderItems().get(0).getItemNum()));
		vh.btn_affirm.setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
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
