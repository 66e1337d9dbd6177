package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.OrderListUnPayAct;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.bean.TradeOrderList;
import com.brisaria.hbsongshui.bean.shopOrderList;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Each row shows one trade order. If the order has more than one item across all of its shops, the
 * row uses the multi-image layout. If it has exactly one item, it uses the single-item layout.
 */
public class OderListAdapter extends BaseAdapter{
	
	private Context activity;
	ArrayList<TradeOrderList> tradeOrderList = new ArrayList<TradeOrderList>();
	private FinalBitmap afinal;
	private OrderListUnPayAct.onItemClickCallback listener;
	public OderListAdapter(Context context) {
		activity = context;
		afinal = FinalBitmap.create(context);
	}
	/**
	 * Stores the given list itself. The list view shows the new rows only after
	 * notifyDataSetChanged. setData must run before any button is clicked, because the click
	 * handlers call listener.
	 */
	public void setData(ArrayList<TradeOrderList> shopInfo,OrderListUnPayAct.onItemClickCallback callListener) {
		tradeOrderList = shopInfo;
		this.listener = callListener;
	}
	@Override
	public int getCount() {
		return tradeOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return tradeOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// Matches the two row layouts, item_orderlist1 and item_orderlist.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both counters stay 0, so every call inflates a new row and ignores convertView. That is
		// why the thumbnails added below always go into an empty container.
		int mChildListCount = 0;
		View mChildViewIndex = null;
		int mChildListCount1 = 0;
		View mChildViewIndex1 = null;
		// A null shop list, or a shop whose getOrderItems is null, throws in the loops below.
		ArrayList<shopOrderList> shopOrders = tradeOrderList.get(position).getShopOrderList();
	
		// collect the items of all shops in this order
		ArrayList<OrderItemBean> orderItems = new ArrayList<OrderItemBean>();
		for(shopOrderList i : shopOrders){
			for(OrderItemBean k : i.getOrderItems() ){
				orderItems.add(k);
			}
		}
		
		
		ViewHolders vh = new ViewHolders();
		//多图模式
		if(orderItems.size() > 1 ){
			if(mChildListCount1 == 0){
				mChildViewIndex1 = View.inflate(activity, R.layout.item_orderlist1, null);
				vh.btn_affirm = (Button) mChildViewIndex1.findViewById(R.id.btn_affirm1);
				vh.tv_total = (TextView) mChildViewIndex1.findViewById(R.id.tv_item_totle_price1);
				vh.tv_shopName = (TextView) mChildViewIndex1.findViewById(R.id.tv_water_shop1);
				vh.tv_num = (TextView) mChildViewIndex1.findViewById(R.id.tv_item_gather1);
				vh.order_items = (LinearLayout) mChildViewIndex1.findViewById(R.id.order_item_viewpager);
				vh.tv_status = (TextView) mChildViewIndex1.findViewById(R.id.tv_water_order_status1);
				vh.tv_item_create_time = (TextView) mChildViewIndex1.findViewById(R.id.tv_item_create_time1);
				mChildViewIndex1.setTag(vh);
			}else{
				vh = (ViewHolders) mChildViewIndex1.getTag();
			}
			
			// Adds one thumbnail per item: 180x180 pixels with a 10-pixel left margin. Each shows
			// water_icon until afinal supplies the image.
			for (int i = 0;i < orderItems.size();i++){
				ImageView lightStar = new ImageView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(180, 180);
				lp.setMargins(10,0,0,0);
				lightStar.setLayoutParams(lp);
				lightStar.setImageResource(R.drawable.water_icon);
				
				afinal.display(lightStar, orderItems.get(i).getImage(), null,BitmapFactory.decodeResource(activity.getResources(), R.drawable.water_icon));
				vh.order_items.addView(lightStar);
			}
			vh.tv_item_create_time.setText("下单时间："+CommonUtils.dateFormat(tradeOrderList.get(position).getCreateTime()));
			// The total shown is the order's realFee, not a sum of the item prices.
			String  real_Fee = CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee());
			vh.tv_total.setText("¥"+real_Fee);
			//商品件数
			int num = 0;
			// Counts pieces, not lines. Items with quantities 2 and 3 show 5.
			for(OrderItemBean i : orderItems){
				num += i.getItemNum();
			}
			vh.tv_num.setText("共"+num+"件商品");
			
			// States 1 and 4 both mean pay, 2 means confirm receipt, and 3 means review. Any other
			// state keeps the layout's default texts, because the row was just inflated.
			if(tradeOrderList.get(position).getClientOrderState() == 1 || tradeOrderList.get(position).getClientOrderState() == 4){
				vh.btn_affirm.setText("支    付");
				vh.tv_status.setText("待支付");
			}else if(tradeOrderList.get(position).getClientOrderState() == 2){
				vh.btn_affirm.setText("确认收货");
				vh.tv_status.setText("待收货");
			}else if(tradeOrderList.get(position).getClientOrderState() == 3){
				vh.btn_affirm.setText("去评价");
				vh.tv_status.setText("待评价");
			}
			// The click passes the order to the listener first, then saves its id and price
			// through CommonUtils.
			vh.btn_affirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						listener.onComplete(tradeOrderList.get(position));
						CommonUtils.saveOrderId(activity, tradeOrderList.get(position).getOrderId());
						CommonUtils.saveOrderPrice(activity, CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee()));
				}
			});
			return mChildViewIndex1;
			
		//单图模式
		} else if(orderItems.size() == 1) {
			ViewHolder vh0 = null;
			if(mChildListCount == 0){
				vh0 = new ViewHolder();
				mChildViewIndex = View.inflate(activity, R.layout.item_orderlist, null);
				vh0.img_water = (ImageView) mChildViewIndex.findViewById(R.id.iv_water);
				vh0.img_delete = (ImageView) mChildViewIndex.findViewById(R.id.iv_delete);
				vh0.btn_affirm = (Button) mChildViewIndex.findViewById(R.id.btn_ensure);
				vh0.tv_shopName = (TextView) mChildViewIndex.findViewById(R.id.tv_water_shop);
				vh0.tv_name = (TextView) mChildViewIndex.findViewById(R.id.tv_water_name);
				vh0.tv_price = (TextView) mChildViewIndex.findViewById(R.id.tv_price);
				vh0.tv_num = (TextView) mChildViewIndex.findViewById(R.id.tv_num);
				vh0.totle_num = (TextView) mChildViewIndex.findViewById(R.id.tv_item_gather);
				vh0.tv_totle_price = (TextView) mChildViewIndex.findViewById(R.id.tv_item_totle_price);
				vh0.rl_water_station = (RelativeLayout) mChildViewIndex.findViewById(R.id.rl_water_station);
				vh0.tv_item_create_time = (TextView) mChildViewIndex.findViewById(R.id.tv_item_create_time);
				vh0.tv_status = (TextView) mChildViewIndex.findViewById(R.id.tv_water_order_status);
				mChildViewIndex.setTag(vh0);
			}else{
				vh0 = (ViewHolder) mChildViewIndex.getTag();
			}
			
			vh0.tv_item_create_time.setText("下单时间："+CommonUtils.dateFormat(tradeOrderList.get(position).getCreateTime()));
			afinal.display(vh0.img_water, orderItems.get(0).getImage());
			vh0.tv_name.setText(orderItems.get(0).getItemName());
			String price = CommonUtils.changeF2Y(orderItems.get(0).getItemPrice());
			String  totle_fee = CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee());
			vh0.tv_shopName.setText(shopOrders.get(0).getMerchantName());
			vh0.tv_price.setText("¥"+price);
			vh0.tv_num.setText("×"+orderItems.get(0).getItemNum());
			vh0.tv_totle_price.setText("¥"+totle_fee);
			// With a single item, the piece count is that item's quantity.
			vh0.totle_num.setText("共"+orderItems.get(0).getItemNum()+"件商品");
			
			if(tradeOrderList.get(position).getClientOrderState() == 1 || tradeOrderList.get(position).getClientOrderState() == 4){
				vh0.btn_affirm.setText("支    付");
				vh0.tv_status.setText("待支付");
			}else if(tradeOrderList.get(position).getClientOrderState() == 2){
				vh0.btn_affirm.setText("确认收货");
				vh0.tv_status.setText("待收货");
			}else if(tradeOrderList.get(position).getClientOrderState() == 3){
				vh0.btn_affirm.setText("去评价");
				vh0.tv_status.setText("待评价");
			}
			vh0.btn_affirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						listener.onComplete(tradeOrderList.get(position));
						CommonUtils.saveOrderId(activity, tradeOrderList.get(position).getOrderId());
						CommonUtils.saveOrderPrice(activity, CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee()));
				}
			});
			return mChildViewIndex;
		}
		// An order with no items gets an empty single-item row.
		return View.inflate(activity, R.layout.item_orderlist, null);

	}

	/**
	 * Holder for item_orderlist, kept in the row's tag.
	 */
	class ViewHolder{
		TextView tv_name;
		TextView tv_totle_price;
		ImageView img_delete;
		ImageView img_water;
		TextView tv_shopName;
		TextView tv_price;
		Button btn_affirm;
		TextView tv_num;
		TextView totle_num;
		TextView tv_item_create_time;
		RelativeLayout rl_water_station;
		TextView tv_status;
		TextView tv_total;
	}

	/**
	 * Holder for item_orderlist1, kept in the row's tag.
	 */
	class ViewHolders{
		TextView tv_shopName;
		TextView tv_total;
		TextView tv_num;
		LinearLayout order_items;
		
		Button btn_affirm;
		TextView tv_item_create_time;
		TextView tv_status;
		TextView tv_totle_price;
	}

}
