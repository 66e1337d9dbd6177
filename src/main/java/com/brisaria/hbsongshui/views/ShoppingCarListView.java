/*
 * Shows one shop's group of cart items with a shop-wide check button, a subtotal label and one row
 * per item. setData binds a CartInfosBean whose item list backs the inner adapter, so it must run
 * before any other public method; list, cartInfo and mcallback are null until then. Every change
 * (shop toggle, row toggle, quantity buttons, a chosen ticket strategy) ends in adapterNotify,
 * which redraws the rows, recomputes shopFee and calls the fragment callback. Product type 7 rows
 * show quantity controls; type 11 rows show a button that opens ShuiPiaoPayAct and waits for a
 * "ticket_Strategy" broadcast.
 */
package com.brisaria.hbsongshui.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.ShuiPiaoPayAct;
import com.brisaria.hbsongshui.bean.CartInfosBean;
import com.brisaria.hbsongshui.bean.ItemListBean;
import com.brisaria.hbsongshui.bean.PreferentialStrategyModels;
import com.brisaria.hbsongshui.fragment.ShopCarFrag;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShoppingCarListView extends LinearLayout {

	private ListView listView;
	private ImageButton shop_check;
	private TextView shop_name;
	private TextView shop_fee;
	private Context context;
	private listAdapter adapter;
	/**
	 * Starts true, matching a shop that is fully selected until the check button or setShopSelect
	 * says otherwise.
	 */
	private boolean shopSelect = true;
	private ArrayList<ItemListBean> list;
	private ArrayList<CartInfosBean> product_list;
	/**
	 * Sum of price times quantity over selected items, in the unit changeF2Y converts from; it is
	 * recomputed on every refresh and also written to the bean via setSmallMoney.
	 */
	private long shopFee;
	private CartInfosBean cartInfo;
	private FinalBitmap afinal;
	private ShopCarFrag.onItemClickCallback mcallback;
	private BroadcastReceiver strategyReceiver; // waits for the package of the ticket last tapped
	private static Object strategyItem; // the ticket last tapped in any shop's list

	public ShoppingCarListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ShoppingCarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ShoppingCarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * The adapter is attached only after list is assigned, because getCount reads list; the height
	 * is fixed afterwards so there are rows to measure.
	 */
	public void setData(CartInfosBean data, ShopCarFrag.onItemClickCallback callback) {
		this.mcallback = callback;
		cartInfo = data;
		shop_name.setText(data.getShopName());
		list = data.getItemList();
		listView.setAdapter(adapter);
		refreshShopFee();

		CommonUtils.setListViewHeightBasedOnChildren(listView);
	}

	// 获取购车车数量
	public int getItemNum() {

		// Counts quantities of every item, selected or not: items with nums 2 and 3 give 5.
		int car_num = 0;

		for (ItemListBean item : list) {

			car_num = car_num + item.getNum();
		}

		return car_num;

	}

	/**
	 * Rebuilds the subtotal from scratch on each call, so earlier values never leak in.
	 */
	private void refreshShopFee() {

		shopFee = 0;

		for (ItemListBean pro : list) {
			if (pro.isSelect()) {
				// The product is truncated to long: price 150 times num 3 adds 450.
				shopFee = shopFee + (long) (pro.getPrice() * pro.getNum());
			}

			// The label and the bean are updated on each pass with the running total, so the last
			// pass leaves the full sum; with an empty list neither is touched.
			String price = CommonUtils.changeF2Y(shopFee);
			shop_fee.setText("小计：¥" + price);
			cartInfo.setSmallMoney(shopFee);
		}

	}

	/**
	 * With no selected items this returns a new empty bean; otherwise it returns the bound
	 * cartInfo itself with its item list replaced by the selected items, while the list field
	 * still holds every item.
	 */
	public CartInfosBean getSelectedProduct() {

		CartInfosBean carInfo = new CartInfosBean();
		ArrayList<ItemListBean> selected_list = new ArrayList<ItemListBean>();

		for (ItemListBean item : list) {
			if (item.isSelect()) {
				selected_list.add(item);
			}
		}

		if (selected_list.size() > 0) {
			carInfo = cartInfo;
			carInfo.setItemList(selected_list);
		}

		return carInfo;
	}

	// 获取当前店铺选中
	public long getShopSelectedPrice() {

		return shopFee;
	}

	/**
	 * Inflates the shop layout into this LinearLayout; the adapter is built here but attached only
	 * in setData.
	 */
	private void init() {

		afinal = FinalBitmap.create(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fragment_shoppingcar_listview,
				null);

		listView = (ListView) view.findViewById(R.id.ll_shop_car_list);
		shop_name = (TextView) view.findViewById(R.id.tv_water_shop_name);
		shop_fee = (TextView) view.findViewById(R.id.tv_water_shop_fee);
		shop_check = (ImageButton) view.findViewById(R.id.ib_car_shop_check);
		shop_check.setOnClickListener(new shopClickListener());

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		adapter = new listAdapter();
	}

	/**
	 * Caches the child lookups of one recycled row so getView runs findViewById only when it
	 * inflates a new row.
	 */
	class ViewHolder {
		ImageView img_icon;
		ImageView img_check;
		TextView tv_name;
		TextView tv_price;
		TextView tv_num;
		Button reduce;
		Button add;
		Button item_shop_car_strategy;
		EditText et_num;
		RelativeLayout car_item;
		LinearLayout item_num;
	}

	private class shopClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (shopSelect) {
				setShopSelect(false);
			} else {
				setShopSelect(true);
			}

			mcallback.onComplete();
		}
	}

	/**
	 * Sets the shop drawable and pushes the same flag to every item, then adapterNotify redraws
	 * rows and reports the new subtotal.
	 */
	public void setShopSelect(boolean isSelect) {

		shopSelect = isSelect;

		if (!shopSelect) {
			shop_check.setBackgroundResource(R.drawable.shoppingcar_noselected);
			shopSelect = false;
		} else {
			shop_check.setBackgroundResource(R.drawable.shoppingcar_selected);
			shopSelect = true;
		}

		for (ItemListBean pro : list) {
			pro.setSelect(isSelect);
		}

		adapterNotify();
	}

	private class listAdapter extends BaseAdapter {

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

			ViewHolder holder;
			// A null convertView means no recycled row exists, so one is inflated and its holder
			// stored as the tag for later reuse.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.shop_car_item, null);
				holder = new ViewHolder();
				holder.car_item = (RelativeLayout) convertView
						.findViewById(R.id.rl_car_item);
				holder.img_icon = (ImageView) convertView
						.findViewById(R.id.iv_car_icon);
				holder.img_check = (ImageView) convertView
						.findViewById(R.id.ib_car_check);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_water_name);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_water_price);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.tv_water_num);
				holder.reduce = (Button) convertView
						.findViewById(R.id.bt_reduce);
				holder.add = (Button) convertView
						.findViewById(R.id.bt_add);
				holder.et_num = (EditText) convertView
						.findViewById(R.id.bt_num);
				holder.item_num = (LinearLayout) convertView
						.findViewById(R.id.ll_shop_car_item_num);
				holder.item_shop_car_strategy =(Button) convertView
						.findViewById(R.id.bt_shop_car_item_strategy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ItemListBean item = list.get(position);
			// Types other than 7 and 11 leave both views as the recycled row had them.
			if(item.getProductType()==7){
				holder.item_num.setVisibility(View.VISIBLE);
				holder.item_shop_car_strategy.setVisibility(View.GONE);
			}else if(item.getProductType()==11){
				holder.item_num.setVisibility(View.GONE);
				holder.item_shop_car_strategy.setVisibility(View.VISIBLE);
			}
			afinal.display(holder.img_icon, item.getImageUrl());
			holder.tv_name.setText(item.getProductName());
			String price = CommonUtils.changeF2Y(item.getPrice());
			holder.tv_price.setText("¥" + price);
			holder.et_num.setText(item.getNum()+"");
			holder.tv_num.setText("x" + item.getNum());

			if(item.isSelect()){
				holder.img_check.setBackgroundResource(R.drawable.shoppingcar_selected);
			}else {
				holder.img_check.setBackgroundResource(R.drawable.shoppingcar_noselected);
			}
			// A row tap flips only the tapped item and sets the shop drawable to that item's new
			// state, without changing shopSelect.
			holder.car_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.isSelect()) {
						item.setSelect(false);
						for (ItemListBean bean : list) {
							item.setSelect(false);
							shop_check.setBackgroundResource(R.drawable.shoppingcar_noselected);
						}
					} else {
						item.setSelect(true);
						for (ItemListBean bean : list) {
							item.setSelect(true);
							shop_check.setBackgroundResource(R.drawable.shoppingcar_selected);
						}
					}

					adapterNotify();
				}
			});
			holder.reduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Quantity never drops below 1 through this button; the add button has no
					// upper bound.
					if (item.getNum() > 1) {
						item.setNum(item.getNum() - 1);
						adapterNotify();
					}

				}
			});
			holder.add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setNum(item.getNum() + 1);
					adapterNotify();
				}
			});
			//点击水票打开对应的策略
			holder.item_shop_car_strategy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_ticket =new Intent(context, ShuiPiaoPayAct.class);
					intent_ticket.putExtra("cardTicketId", item.getProductId());
					context.startActivity(intent_ticket);
					// One receiver per list, taken off once it has its package; a choice changes
					// only the item tapped for it, also when another shop's list was tapped last.
					strategyItem = item;
					if (strategyReceiver != null)
						context.unregisterReceiver(strategyReceiver);
					context.registerReceiver(strategyReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							if (intent.getAction().equals("ticket_Strategy")) {
								getContext().unregisterReceiver(this);
								strategyReceiver = null;
								if (strategyItem != item)
									return;
								// The chosen strategy replaces the quantity with its required
								// count and records its id on the item.
								PreferentialStrategyModels models_select = (PreferentialStrategyModels) intent.getSerializableExtra("models_select");
								item.setNum(models_select.getRequireCount());
								item.setPreferentialId(models_select.getId());
								adapterNotify();
							}
						}
					}, new IntentFilter("ticket_Strategy"));

				}
			});


			return convertView;
		}

	}

	/**
	 * Order matters: rows are redrawn, then shopFee and the bean's small money are recomputed, so
	 * the callback sees the new subtotal.
	 */
	private void adapterNotify() {
		adapter.notifyDataSetChanged();
		refreshShopFee();
		mcallback.onComplete();
	}


}
