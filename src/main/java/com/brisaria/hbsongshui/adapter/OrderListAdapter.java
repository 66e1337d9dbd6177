/*
 * Reuses the rows built by OderUnpayListAdapter and only relabels btn_ensure from each order's
 * client state. setData keeps its own reference to the list for getView to read.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.OderListUnReceive;
import com.brisaria.hbsongshui.bean.OrderListBean;

import java.util.ArrayList;

/**
 * 待收货、待评价订单列表：OderUnpayListAdapter 的行，按钮文字随订单状态，点击交给回调
 */
public class OrderListAdapter extends OderUnpayListAdapter {

	private ArrayList<OrderListBean> orders = new ArrayList<OrderListBean>();

	public OrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public void setData(ArrayList<OrderListBean> shopInfo, OderListUnReceive.onItemClickCallback callListener) {
		super.setData(shopInfo, callListener);
		// Stored here so getView can read each order's state by position.
		orders = shopInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		int state = orders.get(position).getClientOrderState();
		// State 2 shows 确认收货 and state 3 shows 去评价. Any other state leaves the button as the
		// parent's getView returned it.
		if (state == 2) {
			((Button) row.findViewById(R.id.btn_ensure)).setText("确认收货");
		} else if (state == 3) {
			((Button) row.findViewById(R.id.btn_ensure)).setText("去评价");
		}
		return row;
	}
}
