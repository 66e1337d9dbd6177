/*
 * Shows one shop's items from a placed order: the merchant name above a list of rows with image,
 * name, price and quantity. The constructors inflate the layout and create the adapter; setData
 * supplies the order, binds the adapter and then stretches the list to the height of all its rows.
 * The adapter reads items from the stored order on each call, so setData must run before the list
 * needs rows, and a later setData swaps in another order.
 */
package com.brisaria.hbsongshui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.bean.shopOrderList;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class OrderListView extends LinearLayout {

	private Context context;
	private FinalBitmap afinal;
	private ListView listView;
	private OrderListAdapter adapter;
	private TextView shopName;
	/**
	 * Named like its type; in the code below the name means this field, so calls on it are
	 * instance calls.
	 */
	private shopOrderList shopOrderList;
	
	public OrderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public OrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public OrderListView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		
		afinal = FinalBitmap.create(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.act_order_listview, null);
		listView = (ListView) v.findViewById(R.id.ll_order_list);
		shopName = (TextView) v.findViewById(R.id.tv_order_shop_name);
		// Adds the inflated root with full width and wrapped height; the list inside it gets its
		// height in setData.
		addView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		// Not attached here, because its methods need the order that setData stores.
		adapter = new OrderListAdapter();
	}

	public void setData(shopOrderList oder){
		
		shopOrderList = oder;
		// Set before sizing so the measuring helper sees the rows; setting the same adapter again
		// refreshes the list for a new order.
		listView.setAdapter(adapter);
		shopName.setText(shopOrderList.getMerchantName());
		
		// Must follow setAdapter, as the helper measures the rows the adapter produces.
		CommonUtils.setListViewHeightBasedOnChildren(listView);
	}
	
	private class OrderListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Requires an order stored by setData, which is why the adapter is attached only
			// there.
			return shopOrderList.getOrderItems().size();
		}

		@Override
		public Object getItem(int position) {
			return shopOrderList.getOrderItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its views cached in the tag only when no recycled row is
			// offered.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_order_ensure, null);
				holder.img_icon = (ImageView) convertView
						.findViewById(R.id.im_water_icon);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_water_name);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.tv_water_amount);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.water_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Fetched once per call and indexed by position; rows use the same item layout as the
			// order confirmation list.
			ArrayList<OrderItemBean> orderItems = shopOrderList.getOrderItems();
			// 加载水图片
			afinal.display(holder.img_icon, orderItems.get(position).getImage());
			holder.tv_name.setText(orderItems.get(position).getItemName());
			String price = CommonUtils.changeF2Y(orderItems.get(position).getItemPrice());
			holder.tv_price.setText("¥" + price);
			holder.tv_num.setText("×" + orderItems.get(position).getItemNum());
			// All four views are refilled each time, so a recycled row shows only this position's
			// item.
			return convertView;
		}
		
	}
	
	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView img_icon;
		TextView tv_name;
		TextView tv_num;
		TextView tv_price;
	}
}
