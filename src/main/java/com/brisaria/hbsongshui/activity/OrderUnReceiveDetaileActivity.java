/*
 * Shows the details of the single order passed in the "order" extra and drives its next step from
 * one action button. initView fills the views from the OrderListBean, picks the payment label from
 * the channel name, and labels the button and status from the client order state. A click opens
 * OrderPayActivity for states 1 and 4, sends a confirm-receipt request through WebGetData for
 * state 2, or opens CommondActivity for state 3. doneAdapter closes this screen with result 1 once
 * the server reports the order as received.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.OderDetaileListAdapter;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.bean.ReceivBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

public class OrderUnReceiveDetaileActivity extends BaseFragActivity implements
		View.OnClickListener {
	private WebGetData webGetData;
	private TextView order_state, tv_shop_address, tv_unused_water, order_number,
			tv_receiver_number, tv_receiver_name, tv_receiver_address,
			tv_distribution_time, tv_distribution_name, tv_distribution_phone,
			tv_carriage, tv_pay_totle, tv_totle_price, tv_used_water_ticket;
	private Button bt_shouhuo;
	private LinearLayout ll_receiver_info, ll_used_water;
	private OrderListBean order;
	private ShopList shop;
	private ListView ll_order_detaile_list;
	private OderDetaileListAdapter listAdapter;
	private OrderEnsureBean orderEnsure;
	private TextView tv_creat_time;
	/**
	 * Time of the last confirm-receipt request; it starts at 0, so the first tap passes the 5000
	 * ms check.
	 */
	private long nowTime;
	private TextView tv_order_detail_phone, pay_mode_alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_unreceive_oder_detailed);
		webGetData = new WebGetData();
		order = (OrderListBean) getIntent().getExtras().get("order");
		initTitle();
		initView();

	}

	private void initView() {
		ll_receiver_info = (LinearLayout) findViewById(R.id.ll_receiver_info);
		ll_used_water = (LinearLayout) findViewById(R.id.ll_used_water);
		tv_used_water_ticket = (TextView) findViewById(R.id.tv_used_water_ticket);
		tv_unused_water = (TextView) findViewById(R.id.tv_unused_water);

		order_number = (TextView) findViewById(R.id.order_number);

		tv_receiver_name = (TextView) findViewById(R.id.tv_receiver_name);
		tv_receiver_number = (TextView) findViewById(R.id.tv_receiver_number);
		tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);

		tv_distribution_time = (TextView) findViewById(R.id.tv_distribution_times);
		// Null-checked before use, and then shows the order's comment text in that view.
		if (null != tv_distribution_time) {
			tv_distribution_time.setText(order.getComment());
		}
		tv_distribution_name = (TextView) findViewById(R.id.tv_distribution_name);
		tv_distribution_phone = (TextView) findViewById(R.id.tv_distribution_phone);

		tv_carriage = (TextView) findViewById(R.id.tv_carriage);

		// Fares and fees on the bean are passed through changeF2Y before they are displayed.
		String shippingFare = CommonUtils.changeF2Y(order.getShippingFare());

		tv_carriage.setText("¥" + shippingFare);

		tv_pay_totle = (TextView) findViewById(R.id.tv_pay_totle);
		pay_mode_alipay = (TextView) findViewById(R.id.pay_mode_alipay);

		tv_totle_price = (TextView) findViewById(R.id.tv_totle_price);
		tv_totle_price.setText("¥"
				+ CommonUtils.changeF2Y(order.getTotal_fee()));

		bt_shouhuo = (Button) findViewById(R.id.bt_shouhuo);

		order_number.setText("订单编号：" + order.getOrderId());

		// The receiver block is hidden when the name or the address is missing; the texts below
		// are still set on the hidden views.
		if (order.getConsumerName() == null || order.getAddressName() == null) {
			ll_receiver_info.setVisibility(View.GONE);
		}
		tv_receiver_name.setText("收货人：" + order.getConsumerName());
		tv_receiver_number.setText(order.getConsumerPhone());
		tv_receiver_address.setText("收货地址：" + order.getAddressName());

		// Known channel names map to a display label. Any other non-null name counts as a water
		// ticket only when the name and address are both present. In every other case, including a
		// null name, the receiver block is hidden.
		if (order.getPayChannelName() != null
				&& order.getPayChannelName().equals("UnionPay")) {
			pay_mode_alipay.setText("银联");
		} else if (order.getPayChannelName() != null
				&& order.getPayChannelName().equals("WeixinPay")) {
			pay_mode_alipay.setText("微信");
		} else if (order.getPayChannelName() != null
				&& order.getPayChannelName().equals("AlipayClient")) {
			pay_mode_alipay.setText("支付宝");
		} else if (order.getPayChannelName() != null
				&& order.getPayChannelName().equals("ISCORD")) {
			pay_mode_alipay.setText("货到付款");
		}
		else if (order.getPayChannelName() != null
				&& (order.getConsumerName() != null && order.getAddressName() != null)) {
			pay_mode_alipay.setText("水票");
		} else {
			// 隐藏收货人相关信息
			ll_receiver_info.setVisibility(View.GONE);
		}

		// Service type 19 shows the used ticket amount; for example, a service amount of 3
		// displays "3". Every other type shows the not-used text and hides the used row.
		if (order.getServiceType() == 19) {
			tv_unused_water.setVisibility(View.VISIBLE);
			ll_used_water.setVisibility(View.VISIBLE);
			tv_unused_water.setText("使用");
			tv_used_water_ticket.setText(order.getServiceAmount() + "");
		} else {
			tv_unused_water.setVisibility(View.VISIBLE);
			ll_used_water.setVisibility(View.GONE);
			tv_unused_water.setText("未使用水票");
		}

		tv_distribution_name.setText(order.getDeliveryManName());
		tv_distribution_phone.setText(order.getDeliveryManPhone());
		CommonUtils.changeF2Y(order.getTotal_fee());
		tv_pay_totle.setText("¥"
				+ CommonUtils.changeF2Y(order.getRealFee()));

		order_state = (TextView) findViewById(R.id.order_state);
		// States 1 and 4 both count as awaiting payment and hide the channel label. States 2 and 3
		// set fixed texts. Any other state uses the server's delivery state name for both the
		// button and the status.
		if (order.getClientOrderState() == 1
				|| order.getClientOrderState() == 4) {
			bt_shouhuo.setText("支    付");
			order_state.setText("待支付");
			pay_mode_alipay.setVisibility(View.INVISIBLE);
		} else if (order.getClientOrderState() == 2) {
			bt_shouhuo.setText("确认收货");
			order_state.setText("待确认收货");
		} else if (order.getClientOrderState() == 3) {
			bt_shouhuo.setText("评    价");
			order_state.setText("待评价");
		} else {
			bt_shouhuo.setText(order.getDeliveryStateName());
			order_state.setText(order.getDeliveryStateName());
		}
		bt_shouhuo.setOnClickListener(this);
		tv_creat_time = (TextView) findViewById(R.id.tv_creat_time);
		tv_creat_time.setText(CommonUtils.dateFormat(order.getCreateTime()));
		ll_order_detaile_list = (ListView) findViewById(R.id.ll_order_detaile_list);
		// The rows come from the order's items, and MyUtil sizes the list after the adapter is
		// attached.
		listAdapter = new OderDetaileListAdapter(this, order.getOrderItems());
		ll_order_detaile_list.setAdapter(listAdapter);

		MyUtil.setListViewHeightBasedOnChildren(ll_order_detaile_list);

		listAdapter.notifyDataSetChanged();

		tv_order_detail_phone = (TextView) findViewById(R.id.tv_order_detail_phone);
		tv_order_detail_phone.setOnClickListener(this);

		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_shop_address.setText(order.getMerchantName());
	}

	private void initTitle() {
		setTitle("订单详情", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.bt_shouhuo) {
			Bundle bundle = new Bundle();
			// The bundle is shaped for OrderPayActivity.onCreate's orderList branch: the bean goes
			// under "orderList", and "from" is set to "orderList".
			bundle.putSerializable("orderList", order);
			bundle.putString("from", "orderList");
			if (order.getClientOrderState() == 1
					|| order.getClientOrderState() == 4) {
				Intent intent = new Intent(this, OrderPayActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (order.getClientOrderState() == 2 && System.currentTimeMillis() - nowTime > 5000) {
				MyUtil.showProgressDialog(OrderUnReceiveDetaileActivity.this);
				nowTime = System.currentTimeMillis();
				// This call passes the token before the token secret.
				webGetData.BuyDone(
						order.getOrderId(),
						CommonUtils.getSharedPreference(OrderUnReceiveDetaileActivity.this,
								"token"),
						CommonUtils.getSharedPreference(OrderUnReceiveDetaileActivity.this,
								"token_secret"), doneAdapter).execute();
			} else if (order.getClientOrderState() == 3) {
				Bundle reviewBundle = new Bundle();
				reviewBundle.putSerializable("order", order);
				Intent intent = new Intent(OrderUnReceiveDetaileActivity.this,
						CommondActivity.class);
				intent.putExtras(reviewBundle);
				startActivity(intent);

			}
		} else if (v.getId() == R.id.tv_order_detail_phone) {
			// Dials a fixed service number through CommonUtils.
			CommonUtils.intentToPhone(this, "400 000 0000");
		}

	}

	/**
	 * Any non-null errorInfo is shown as an error, unlike the empty-string check in
	 * OrderPayActivity. Otherwise only a received result closes the screen, returning result code
	 * 1 to the caller.
	 */
	private LongTimeTaskAdapter<ReceivBean> doneAdapter = new LongTimeTaskAdapter<ReceivBean>() {

		public void OnComplete(ReceivBean... result) {
			MyUtil.dismisProgressDialog();
			ReceivBean receive = result[0];
			if (receive.getErrorInfo() != null) {
				Toast.makeText(OrderUnReceiveDetaileActivity.this,
						receive.getErrorInfo(), Toast.LENGTH_SHORT).show();
			} else {
				if (result[0].isReceived()) {
					Toast.makeText(OrderUnReceiveDetaileActivity.this, "确认收货成功",
							Toast.LENGTH_SHORT).show();
					setResult(1);
					finish();
				}
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			Toast.makeText(OrderUnReceiveDetaileActivity.this, "确认收货失败",
					Toast.LENGTH_SHORT).show();
		}
	};
}
