/*
 * Shows one order taken from the intent extra order: receiver, delivery, pay channel, water ticket
 * use, prices, and one OrderListView for each shop order. A single button's label and action
 * follow the client order state. States 1 and 4 open OrderPayActivity, state 2 confirms receipt
 * through BuyDone, and state 3 opens CommondActivity for a review. onCreate must run initView
 * before initListView, because initView looks up the container for shop rows at its end. A
 * confirmed receipt returns result code 1 and closes the screen.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ReceivBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.TradeOrderList;
import com.brisaria.hbsongshui.bean.shopOrderList;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.OrderListView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class OrderDetaileActivity extends BaseFragActivity implements
		View.OnClickListener {
	private ShopList shop;
	private TradeOrderList order;
	private LinearLayout ll_receiver_info;
	private LinearLayout ll_used_water;
	private TextView tv_used_water_ticket;
	private TextView tv_unused_water;
	private TextView order_number;
	private TextView tv_receiver_name;
	private TextView tv_receiver_number;
	private TextView tv_receiver_address;
	private TextView tv_distribution_name;
	private TextView tv_distribution_phone;
	private TextView tv_distribution_time;
	private TextView tv_carriage;
	private TextView tv_pay_totle;
	private TextView tv_totle_price;
	private Button bt_shouhuo;
	/**
	 * Starts empty and is replaced only by a non-empty list from the order, so initListView may
	 * add no rows.
	 */
	private ArrayList<shopOrderList> shopOrderList = new ArrayList<shopOrderList>();
	private LinearLayout ll_order_detaile_list;
	private TextView pay_mode_alipay;
	private WebGetData webGetData;
	private static final int GOODS_NAME = 1;
	private TextView tv_creat_time;
	private TextView tv_order_detail_phone;
	private TextView order_state;
	/**
	 * Time of the last confirm request in milliseconds; it starts at 0, so the first tap passes
	 * the 5000 ms check.
	 */
	private long nowTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_oder_detailed);
		webGetData = new WebGetData();
		// Read as a Serializable extra under the key order, and then cast to TradeOrderList.
		order = (TradeOrderList) getIntent().getExtras().get("order");
		if (order != null ) {
			if(order.getShopOrderList().size()>0){
				shopOrderList = order.getShopOrderList();
			}
		}
		initTitle();
		initView();
		initListView();
	}

	private void initListView() {

		// Adds one OrderListView per shop order, in list order, to the container found at the end
		// of initView.
		for (shopOrderList shopOrder : shopOrderList) {
			OrderListView listview = new OrderListView(this);
			listview.setData(shopOrder);
			ll_order_detaile_list.addView(listview);
		}
	}

	private void initView() {
		ll_receiver_info=(LinearLayout)findViewById(R.id.ll_receiver_info);
		ll_used_water=(LinearLayout)findViewById(R.id.ll_used_water);
		tv_used_water_ticket = (TextView) findViewById(R.id.tv_used_water_ticket);
		tv_unused_water=(TextView)findViewById(R.id.tv_unused_water);
		order_number = (TextView) findViewById(R.id.order_number);
		tv_receiver_name = (TextView) findViewById(R.id.tv_receiver_name);
		tv_receiver_number = (TextView) findViewById(R.id.tv_receiver_number);
		tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);

		tv_distribution_time = (TextView) findViewById(R.id.tv_distribution_times);
		// The lookup result is checked for null before the order's comment text is set.
		if(tv_distribution_time!=null){
			tv_distribution_time.setText(order.getComment());
		}
		
		tv_distribution_name = (TextView) findViewById(R.id.tv_distribution_name);
		tv_distribution_phone = (TextView) findViewById(R.id.tv_distribution_phone);
	
		tv_carriage = (TextView) findViewById(R.id.tv_carriage);
		// Each amount from the order goes through CommonUtils.changeF2Y before a yuan sign is put
		// in front.
		String shippingFare = CommonUtils.changeF2Y(order.getShippingFare());
		tv_carriage.setText("¥"+shippingFare);
		tv_pay_totle = (TextView) findViewById(R.id.tv_pay_totle);
		pay_mode_alipay = (TextView) findViewById(R.id.pay_mode_alipay);
		tv_totle_price = (TextView) findViewById(R.id.tv_totle_price);
		tv_totle_price.setText("¥"+CommonUtils.changeF2Y(order.getTotal_fee()));
		bt_shouhuo = (Button) findViewById(R.id.bt_shouhuo);
		order_number.setText("订单编号："+order.getOrderId());
		// The receiver block is hidden when either the name or the address is null; the
		// pay-channel chain below can hide it as well.
		if(order.getConsumerName()==null||order.getAddressName()==null){
			ll_receiver_info.setVisibility(View.GONE);
		}
		CommonUtils.saveOrderId(getApplicationContext(), order.getOrderId());
		tv_receiver_name.setText("收货人："+order.getConsumerName());
		tv_receiver_number.setText(order.getConsumerPhone());
		tv_receiver_address.setText("收货地址："+order.getAddressName());
		// Four known channel names map to fixed labels. Any other non-null channel on an order
		// with both name and address is shown as water-ticket payment; every remaining case hides
		// the receiver block.
		if (order.getPayChannelName()!= null&&order.getPayChannelName().equals("UnionPay")) {
			pay_mode_alipay.setText("银联");
		} else if (order.getPayChannelName() != null && order.getPayChannelName().equals("WeixinPay")) {
			pay_mode_alipay.setText("微信");
		} else if (order.getPayChannelName() != null&&order.getPayChannelName().equals("AlipayClient")) {
			pay_mode_alipay.setText("支付宝");
		}else if (order.getPayChannelName() != null&&order.getPayChannelName().equals("ISCORD")) {
			pay_mode_alipay.setText("货到付款");
		} else if(order.getPayChannelName()!=null&&order.getConsumerName()!=null&&order.getAddressName()!=null){
			pay_mode_alipay.setText("水票");
		}else{
			ll_receiver_info.setVisibility(View.GONE);
		}
		// Service type 19 shows the ticket row with serviceAmount as its count; any other type
		// shows only the unused-ticket text.
		if(order.getServiceType()==19){
			tv_unused_water.setVisibility(View.VISIBLE);
			ll_used_water.setVisibility(View.VISIBLE);
			tv_unused_water.setText("使用");
			tv_used_water_ticket.setText(order.getServiceAmount()+"");
		}else{
			tv_unused_water.setVisibility(View.VISIBLE);
			ll_used_water.setVisibility(View.GONE);
			tv_unused_water.setText("未使用水票");
		}
		tv_distribution_name.setText(order.getDeliveryManName());
		tv_distribution_phone.setText(order.getDeliveryManPhone());
		CommonUtils.changeF2Y(order.getTotal_fee());
		tv_pay_totle.setText("¥"+CommonUtils.changeF2Y(order.getRealFee()));
		// Passes the formatted real fee to CommonUtils.saveOrderPrice; it is the same string shown
		// in tv_pay_totle.
		CommonUtils.saveOrderPrice(getApplicationContext(), CommonUtils.changeF2Y(order.getRealFee()));//保存订单实付价格
		
		order_state=(TextView)findViewById(R.id.order_state);
		// States 1 and 4 both count as payable and hide the pay channel label. A state outside 1
		// to 4 keeps whatever button and state text the layout sets.
		if(order.getClientOrderState()==1||order.getClientOrderState()==4){
			bt_shouhuo.setText("支    付");
			order_state.setText("待支付");
			pay_mode_alipay.setVisibility(View.INVISIBLE);
		}else if(order.getClientOrderState()==2){
			bt_shouhuo.setText("确认收货");
			order_state.setText("待确认收货");
		}else if(order.getClientOrderState()==3){
			bt_shouhuo.setText("评    价");
			order_state.setText("待评价");
		}
		bt_shouhuo.setOnClickListener(this);
		tv_creat_time = (TextView) findViewById(R.id.tv_creat_time);
		tv_creat_time.setText(CommonUtils.dateFormat(order.getCreateTime()));
		tv_order_detail_phone = (TextView) findViewById(R.id.tv_order_detail_phone);
		tv_order_detail_phone.setOnClickListener(this);
		ll_order_detaile_list = (LinearLayout) findViewById(R.id.ll_order_detaile_list);

	}

	private void initTitle() {
		setTitle("订单详情", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);

	}
	
	private LongTimeTaskAdapter<ReceivBean> doneAdapter = new LongTimeTaskAdapter<ReceivBean>() {

		@Override
		public void OnComplete(ReceivBean... result) {
			MyUtil.dismisProgressDialog();
			ReceivBean receive = result[0];
			if (receive.getErrorInfo() != null) {
				Toast.makeText(OrderDetaileActivity.this, receive.getErrorInfo(),Toast.LENGTH_SHORT).show();
			}else if (result[0].isReceived()) {
				Toast.makeText(OrderDetaileActivity.this, "确认收货成功",Toast.LENGTH_SHORT).show();
				// Result code 1 tells the starting screen to reload, and then the screen closes.
				setResult(1);
				finish();
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			Toast.makeText(OrderDetaileActivity.this, "确认收货失败",Toast.LENGTH_SHORT).show();
			
		}

	};

	@Override
	public void onClick(View v) {
		// The bundle carries the order under orderList plus a from marker for OrderPayActivity;
		// the review screen gets its own bundle under the key order.
		if(v.getId()==R.id.bt_shouhuo){//支付/确认收货/评价按钮
			Bundle bundle=new Bundle();
			bundle.putSerializable("orderList", order);
			bundle.putString("from", "orderList");
			
			if(order.getClientOrderState()==1||order.getClientOrderState()==4){
				Intent intent=new Intent(this, OrderPayActivity.class);
			     intent.putExtras(bundle);
		         startActivity(intent);
			}else if(order.getClientOrderState()==2&&System.currentTimeMillis()-nowTime>5000){
					MyUtil.showProgressDialog(OrderDetaileActivity.this);
					nowTime=System.currentTimeMillis();
					webGetData.BuyDone(order.getOrderId(), CommonUtils.getSharedPreference(this, "token"),
							CommonUtils.getSharedPreference(this, "token_secret"), doneAdapter).execute();
			}else if(order.getClientOrderState()==3){
				Bundle reviewBundle=new Bundle();
				reviewBundle.putSerializable("order", order);
				Intent intent=new Intent(this, CommondActivity.class);
				 intent.putExtras(reviewBundle);
				 startActivity(intent);
				
			}
			
		}else if(v.getId()==R.id.tv_order_detail_phone){
			// Hands a fixed service number to CommonUtils.intentToPhone.
			CommonUtils.intentToPhone(this, "400 123 4567");
		}

	}

}
