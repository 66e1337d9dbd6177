/*
 * Renders one shop's part of an order confirmation: shop name, item count, item rows, amount due,
 * card-ticket count and voucher amount. Construction inflates the layout and builds the adapter;
 * setData must then be called with the shop's data before the list shows rows, and it fills the
 * header texts, sets the amount due and sizes the list to fit all rows. Each setData call also
 * adds this shop's ticket count to a total saved through CommonUtils, so calling it twice counts
 * the shop twice. getRealPay returns the amount from the last setData, zero before it.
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
import com.brisaria.hbsongshui.bean.HascardTicketEntity;
import com.brisaria.hbsongshui.bean.OrderCartInfosBean;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OderEnsureListView extends LinearLayout {

	private Context context;
	private FinalBitmap afinal;
	private ListView listView;
	private OrderEnsureAdapter adapter;
	private ArrayList<OrderItemBean> productList = new ArrayList<OrderItemBean>();
	private TextView tv_shop_name, tv_distribution_num, tv_needpay_price;
	private List<HascardTicketEntity> ticketList = new ArrayList<HascardTicketEntity>();
	private TextView tv_order_ensure_ticket,tv_order_ensure_djq;
	private OrderCartInfosBean confimOrderInfos;
	/**
	 * Card-ticket count of the current order, read in getRealFee before it is added to the saved
	 * total.
	 */
	int useWaterAccount;

	/**
	 * Raw amount from getSmallMoney, formatted by changeF2Y for display and returned unformatted
	 * by getRealPay.
	 */
	private long realFee;

	private long shopFee;
	private int ticket_amount;
	
	public OderEnsureListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public OderEnsureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public OderEnsureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		afinal = FinalBitmap.create(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added below with full width and wrapped height, so these
		// params replace any on the layout's root.
		View v = inflater.inflate(R.layout.act_order_ensure_list, null);
		listView = (ListView) v.findViewById(R.id.ll_order_ensure_list);
		tv_shop_name = (TextView) v.findViewById(R.id.tv_water_shop_name);
		tv_distribution_num = (TextView) v
				.findViewById(R.id.tv_distribution_num);
		tv_needpay_price = (TextView) v.findViewById(R.id.tv_needpay_price);
		tv_order_ensure_ticket = (TextView) v.findViewById(R.id.tv_order_ensure_ticket);
		tv_order_ensure_djq = (TextView) v.findViewById(R.id.tv_order_ensure_djq);
		addView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// The adapter reads productList, which setData replaces, so it is attached to the list
		// only in setData.
		adapter = new OrderEnsureAdapter();

	}

	public void setData(OrderCartInfosBean data,
			List<HascardTicketEntity> ticketList) {
		this.ticketList = ticketList;
		confimOrderInfos = data;
		tv_shop_name.setText(data.getShopName());
		// The adapter reads this field on each call, so the new list takes effect when the adapter
		// is set below; an empty item list gives the text 共计0商品 and no rows.
		productList = data.getItemList();
		tv_distribution_num.setText("共计" + productList.size() + "商品");
		// Must run after confimOrderInfos is set, since it reads the fee, ticket and voucher
		// values from it.
		getRealFee();
		listView.setAdapter(adapter);
		// Runs after setAdapter so the helper can measure the rows it uses to set the list's
		// height.
		CommonUtils.setListViewHeightBasedOnChildren(listView);
	}

	private void getRealFee() {//获取实际支付价格
		realFee = confimOrderInfos.getSmallMoney();
		String price = CommonUtils.changeF2Y(realFee);
		tv_needpay_price.setText("¥" + price);
		// The count is shown as a deduction, for example 2 gives -2张.
		tv_order_ensure_ticket.setText("-" + confimOrderInfos.getCardTicketCount() + "张");
		// 获取该订单使用的派水券数量
		useWaterAccount =confimOrderInfos.getCardTicketCount();
		// This adds to the stored total rather than replacing it, so the shops of one confirmation
		// add up; OrderEnsureActivity starts it from 0.
		CommonUtils.saveWaterAccount(getContext(), useWaterAccount+CommonUtils.getWaterAccount(getContext()));
		String voucherAmount = CommonUtils.changeF2Y(confimOrderInfos.getVoucherAmount());
		tv_order_ensure_djq.setText("-" + voucherAmount + "元");
	}

	public class OrderEnsureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when the list offers no old row; a recycled row reuses the cached views.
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

			// 加载水图片
			afinal.display(holder.img_icon, productList.get(position)
					.getImage());
			// Every field is set on each call, so a recycled row keeps nothing from its previous
			// position.
			holder.tv_name.setText(productList.get(position).getItemName());
			String price = CommonUtils.changeF2Y(productList.get(position).getItemPrice());
			holder.tv_price.setText("¥" + price);
			// Quantity follows a multiply sign, for example 3 gives ×3.
			holder.tv_num.setText("×" + productList.get(position).getItemNum());

			return convertView;
		}

		class ViewHolder {
			ImageView img_icon;
			TextView tv_name;
			TextView tv_num;
			TextView tv_price;
		}

	}

	/**
	 * Returns the raw amount, not the ¥ text, and 0 before setData has run.
	 */
	public long getRealPay() {
		return realFee;
	}
}
