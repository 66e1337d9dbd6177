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
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 待收货、待评价订单列表：每单一行，显示第一件商品；按钮文字随订单状态，点击交给回调
 */
public class OrderListAdapter extends BaseAdapter {

	private Context activity;
	private ArrayList<OrderListBean> list = new ArrayList<OrderListBean>();
	private OderListUnReceive.onItemClickCallback listener;
	private FinalBitmap afinal;

	public OrderListAdapter(Context context) {
		activity = context;
		afinal = FinalBitmap.create(context);
	}

	public void setData(ArrayList<OrderListBean> orders, OderListUnReceive.onItemClickCallback callListener) {
		list = orders;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_orderlist, null);
			vh.img_water = (ImageView) convertView.findViewById(R.id.iv_water);
			vh.btn_affirm = (Button) convertView.findViewById(R.id.btn_ensure);
			vh.tv_shopName = (TextView) convertView.findViewById(R.id.tv_water_shop);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_water_name);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			vh.totle_num = (TextView) convertView.findViewById(R.id.tv_item_gather);
			vh.tv_totle_price = (TextView) convertView.findViewById(R.id.tv_item_totle_price);
			vh.tv_item_create_time = (TextView) convertView.findViewById(R.id.tv_item_create_time);
			vh.tv_status = (TextView) convertView.findViewById(R.id.tv_water_order_status);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final OrderListBean order = list.get(position);
		OrderItemBean item = order.getOrderItems().get(0);
		vh.tv_item_create_time.setText("下单时间：" + CommonUtils.dateFormat(order.getCreateTime()));
		afinal.display(vh.img_water, item.getImage());
		vh.tv_shopName.setText(order.getShopName());
		vh.tv_name.setText(item.getItemName());
		vh.tv_price.setText("¥" + CommonUtils.changeF2Y(item.getItemPrice()));
		vh.tv_num.setText("×" + item.getItemNum());
		vh.totle_num.setText("共" + item.getItemNum() + "件商品");
		vh.tv_totle_price.setText("¥" + CommonUtils.changeF2Y(order.getRealFee()));
		if (order.getClientOrderState() == 1 || order.getClientOrderState() == 4) {
			vh.btn_affirm.setText("支    付");
			vh.tv_status.setText("待支付");
		} else if (order.getClientOrderState() == 2) {
			vh.btn_affirm.setText("确认收货");
			vh.tv_status.setText("待收货");
		} else if (order.getClientOrderState() == 3) {
			vh.btn_affirm.setText("去评价");
			vh.tv_status.setText("待评价");
		}
		vh.btn_affirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onComplete(order);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_num;
		TextView totle_num;
		TextView tv_price;
		TextView tv_totle_price;
		TextView tv_item_create_time;
		TextView tv_status;
		ImageView img_water;
		TextView tv_shopName;
		Button btn_affirm;
	}

}
