/*
 * Renders each trade order as a list row, choosing one of two layouts by how many items the order
 * holds across all its shops. setData installs the order list and the click callback, and this
 * must happen before any row's button is pressed. getView flattens the order's shop orders into
 * one item list. It then fills either the multi-item row, which has a strip of thumbnails plus
 * totals, or the single-item row, which has name, unit price and quantity. In both cases it sets
 * the status text and button label from the client order state.
 */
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

public class OderListAdapter extends BaseAdapter{
	
	private Context activity;
	/**
	 * setData assigns the caller's list itself to this field, so after the caller changes it,
	 * notifyDataSetChanged is needed for the list to redraw.
	 */
	ArrayList<TradeOrderList> tradeOrderList = new ArrayList<TradeOrderList>();
	/**
	 * One FinalBitmap, created from the context passed to the constructor, loads the remote images
	 * of every row.
	 */
	private FinalBitmap afinal;
	private OrderListUnPayAct.onItemClickCallback listener;
	public OderListAdapter(Context context) {
		activity = context;
		afinal = FinalBitmap.create(context);
	}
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
	/**
	 * Two view types are declared, but getItemViewType below returns BaseAdapter's default of 0
	 * for every position, so all rows count as one type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// These counters stay 0 for the whole method, so both branches below always inflate a new
		// row and the recycled convertView is never reused.
		int mChildListCount = 0;
		View singleItemRow = null;
		int mChildListCount1 = 0;
		View multiItemRow = null;
		ArrayList<shopOrderList> shopOrders = tradeOrderList.get(position).getShopOrderList();
	
		// collect the items of all shops in this order
		ArrayList<OrderItemBean> orderItems = new ArrayList<OrderItemBean>();
		// Items from every shop of the order are merged in shop order, so an order with two shops
		// of one item each counts as two items and takes the multi-item layout.
		for(shopOrderList shopOrder : shopOrders){
			for(OrderItemBean item : shopOrder.getOrderItems() ){
				orderItems.add(item);
			}
		}
		
		
		ViewHolders vh = new ViewHolders();
		//多图模式
		if(orderItems.size() > 1 ){
			if(mChildListCount1 == 0){
				multiItemRow = View.inflate(activity, R.layout.item_orderlist1, null);
				vh.btn_affirm = (Button) multiItemRow.findViewById(R.id.btn_affirm1);
				vh.tv_total = (TextView) multiItemRow.findViewById(R.id.tv_item_totle_price1);
				vh.tv_shopName = (TextView) multiItemRow.findViewById(R.id.tv_water_shop1);
				vh.tv_num = (TextView) multiItemRow.findViewById(R.id.tv_item_gather1);
				vh.order_items = (LinearLayout) multiItemRow.findViewById(R.id.order_item_viewpager);
				vh.tv_status = (TextView) multiItemRow.findViewById(R.id.tv_water_order_status1);
				vh.tv_item_create_time = (TextView) multiItemRow.findViewById(R.id.tv_item_create_time1);
				multiItemRow.setTag(vh);
			}else{
				vh = (ViewHolders) multiItemRow.getTag();
			}
			
			// Each item gets its own new 180 by 180 pixel ImageView with a 10 pixel left margin;
			// the row is freshly inflated, so the container starts empty and thumbnails from
			// earlier binds do not pile up.
			for (int i = 0;i < orderItems.size();i++){
				ImageView thumbnail = new ImageView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(180, 180);
				lp.setMargins(10,0,0,0);
				thumbnail.setLayoutParams(lp);
				// The local water icon is set before afinal.display is asked for the item's image;
				// a bitmap decoded from the same icon is also passed as display's last argument.
				thumbnail.setImageResource(R.drawable.water_icon);
				
				afinal.display(thumbnail, orderItems.get(i).getImage(), null,BitmapFactory.decodeResource(activity.getResources(), R.drawable.water_icon));
				vh.order_items.addView(thumbnail);
			}
			vh.tv_item_create_time.setText("下单时间："+CommonUtils.dateFormat(tradeOrderList.get(position).getCreateTime()));
			// The order's real fee, not the sum of item prices, is formatted by
			// CommonUtils.changeF2Y and shown after the ¥ sign.
			String  real_Fee = CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee());
			vh.tv_total.setText("¥"+real_Fee);
			//商品件数
			int num = 0;
			// The count is the sum of itemNum over all merged items: quantities 2 and 3 give
			// 共5件商品.
			for(OrderItemBean item : orderItems){
				num += item.getItemNum();
			}
			vh.tv_num.setText("共"+num+"件商品");
			
			// States 1 and 4 both show awaiting payment with a pay button, 2 awaiting receipt with
			// a confirm-receipt button, and 3 awaiting review with a review button; any other
			// state keeps the texts from the freshly inflated layout.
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
			// The click reads the order by position at click time; the callback gets the order
			// first, and only then are its id and formatted real fee saved through CommonUtils.
			vh.btn_affirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						listener.onComplete(tradeOrderList.get(position));
						CommonUtils.saveOrderId(activity, tradeOrderList.get(position).getOrderId());
						CommonUtils.saveOrderPrice(activity, CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee()));
				}
			});
			return multiItemRow;
			
		//单图模式
		} else if(orderItems.size() == 1) {
			ViewHolder holder = null;
			if(mChildListCount == 0){
				holder = new ViewHolder();
				singleItemRow = View.inflate(activity, R.layout.item_orderlist, null);
				holder.img_water = (ImageView) singleItemRow.findViewById(R.id.iv_water);
				holder.img_delete = (ImageView) singleItemRow.findViewById(R.id.iv_delete);
				holder.btn_affirm = (Button) singleItemRow.findViewById(R.id.btn_ensure);
				holder.tv_shopName = (TextView) singleItemRow.findViewById(R.id.tv_water_shop);
				holder.tv_name = (TextView) singleItemRow.findViewById(R.id.tv_water_name);
				holder.tv_price = (TextView) singleItemRow.findViewById(R.id.tv_price);
				holder.tv_num = (TextView) singleItemRow.findViewById(R.id.tv_num);
				holder.totle_num = (TextView) singleItemRow.findViewById(R.id.tv_item_gather);
				holder.tv_totle_price = (TextView) singleItemRow.findViewById(R.id.tv_item_totle_price);
				holder.rl_water_station = (RelativeLayout) singleItemRow.findViewById(R.id.rl_water_station);
				holder.tv_item_create_time = (TextView) singleItemRow.findViewById(R.id.tv_item_create_time);
				holder.tv_status = (TextView) singleItemRow.findViewById(R.id.tv_water_order_status);
				singleItemRow.setTag(holder);
			}else{
				holder = (ViewHolder) singleItemRow.getTag();
			}
			
			holder.tv_item_create_time.setText("下单时间："+CommonUtils.dateFormat(tradeOrderList.get(position).getCreateTime()));
			// Unlike the thumbnails above, this image load is given no placeholder bitmap.
			afinal.display(holder.img_water, orderItems.get(0).getImage());
			holder.tv_name.setText(orderItems.get(0).getItemName());
			String price = CommonUtils.changeF2Y(orderItems.get(0).getItemPrice());
			String  totle_fee = CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee());
			// The shop name is taken from the first shop order in the list.
			holder.tv_shopName.setText(shopOrders.get(0).getMerchantName());
			holder.tv_price.setText("¥"+price);
			holder.tv_num.setText("×"+orderItems.get(0).getItemNum());
			// The total shows the order's real fee, not unit price times quantity, so it can
			// differ from the two figures above it.
			holder.tv_totle_price.setText("¥"+totle_fee);
			holder.totle_num.setText("共"+orderItems.get(0).getItemNum()+"件商品");
			
			if(tradeOrderList.get(position).getClientOrderState() == 1 || tradeOrderList.get(position).getClientOrderState() == 4){
				holder.btn_affirm.setText("支    付");
				holder.tv_status.setText("待支付");
			}else if(tradeOrderList.get(position).getClientOrderState() == 2){
				holder.btn_affirm.setText("确认收货");
				holder.tv_status.setText("待收货");
			}else if(tradeOrderList.get(position).getClientOrderState() == 3){
				holder.btn_affirm.setText("去评价");
				holder.tv_status.setText("待评价");
			}
			holder.btn_affirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						listener.onComplete(tradeOrderList.get(position));
						CommonUtils.saveOrderId(activity, tradeOrderList.get(position).getOrderId());
						CommonUtils.saveOrderPrice(activity, CommonUtils.changeF2Y(tradeOrderList.get(position).getRealFee()));
				}
			});
			return singleItemRow;
		}
		// An order with no items in any shop gets a bare single-item layout with none of its
		// fields filled.
		return View.inflate(activity, R.layout.item_orderlist, null);

	}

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
	 * Holder for the multi-item layout; its fields differ from ViewHolder because the two layouts
	 * contain different views.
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
