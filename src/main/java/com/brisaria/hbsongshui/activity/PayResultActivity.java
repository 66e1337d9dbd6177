/*
 * Shows the outcome of an order payment, using the order, shop, ticket and pay_style passed in the
 * intent extras. For pay_style 4 the result string from the intent is parsed on the spot. For
 * pay_style 5 success is shown directly. For any other style getData asks the server, and
 * resultAdapter fills the views when the reply arrives. initView runs before getData so that the
 * callback finds its views already looked up. The buttons and the back key set or clear
 * OrderPayActivity.resubmit, and may finish the pay and shopping-cart screens through their static
 * instance fields.
 */
package com.brisaria.hbsongshui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.OrderCartInfosBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.bean.PayRequreBean;
import com.brisaria.hbsongshui.bean.PayResult;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseFragActivity implements
		View.OnClickListener {

	private int ODER_DETAILE = 8;

	private TextView tv_pay_order_num, tv_pay_order_payStyle, tv_pay_order_price,
			tv_pay_order_time, tv_pay_order_amount, tv_pay_order_youhui,
			tv_pay_water_name, tv_pay_water_account,
			tv_pay_water_account_zhang, tv_pay_result_title, tv_pay_ok_id,
			tv_stat_name, tv_location, tv_pay_money,tv_pat_style;
	/**
	 * Which buttons are visible depends on the result: done on success, repay and cancel on
	 * failure.
	 */
	private Button btn_order_done,btn_order_repay, btn_order_canclepay;
	/**
	 * Server reply stored by resultAdapter; it is only set for pay styles other than 4 and 5.
	 */
	private PayRequreBean payResult;
	private LinearLayout ll_pay_water_detail;
	private OrderEnsureBean order;
	/**
	 * Drives both the labels chosen in initView and whether getData runs: 4 (Alipay) and 5 (water
	 * ticket) are resolved locally, other values query the server.
	 */
	private int pay_style;
	private OrderCartInfosBean cartInfosBean;
	private ShopList shop;
	private WebGetData webGetData;
	private CardticketsBean ticket;
	private FinalBitmap afinal;
	private ImageView iv_station,iv_tv_pay_result_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
		setContentView(R.layout.fragment_pay_ok);
		afinal = FinalBitmap.create(this);
		// order must be present for every pay style, since each path reads its id; shop and ticket
		// may be absent and are checked at the end of initView.
		order = (OrderEnsureBean) getIntent().getExtras().get("order");
		shop = (ShopList) getIntent().getExtras().get("shop");
		pay_style = getIntent().getExtras().getInt("pay_style");// 支付方式
		ticket=(CardticketsBean) getIntent().getExtras().get("ticket");
		webGetData = new WebGetData();
		initTitle();
		initView();
		// Styles 4 and 5 are already fully shown by initView, so only the other styles fetch the
		// result from the server.
		if (pay_style != 4 && pay_style != 5) {
			getData();
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initTitle() {
		setTitle("支付结果", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
		setRightTitleTextColor(R.color.bg_blue);
	}

	// 获取支付请求结果
	private void getData() {
		// The dialog is dismissed again in both OnComplete and OnError.
		MyUtil.showProgressDialog(this);
		// The token and token secret come from shared preferences, and the reply is delivered to
		// resultAdapter.
		webGetData
				.getPayRequre(
						pay_style,
						order.getOrderId(),
						CommonUtils.getSharedPreference(
								getApplicationContext(), "token"),
						CommonUtils.getSharedPreference(
								getApplicationContext(), "token_secret"),
						resultAdapter).execute();
	}

	private LongTimeTaskAdapter<PayRequreBean> resultAdapter = new LongTimeTaskAdapter<PayRequreBean>() {
		// These counts belong to the adapter instance and are never reset, so they add up across
		// the item loop in OnComplete.
		private int ticket_amount;// 票数量
		private int order_amount = 0;// 桶数量

		@Override
		@SuppressLint("ResourceAsColor")
		public void OnComplete(PayRequreBean... result) {
			MyUtil.dismisProgressDialog();
			if (result[0] != null) {
				payResult = result[0];
				// If the result contains neither "fail" nor "success", the title, icon and buttons
				// keep their layout state.
				if (payResult.getPayResult().contains("fail")) {
					
					tv_pay_result_title.setText("支付失败");
					tv_pay_result_title.setTextColor(Color.parseColor("#FF1A26"));
					iv_tv_pay_result_icon.setImageResource(R.drawable.pay_fail);
					btn_order_done.setVisibility(View.GONE);
					btn_order_repay.setVisibility(View.VISIBLE);
					btn_order_canclepay.setVisibility(View.VISIBLE);
					
				} else if (payResult.getPayResult().contains("success")) {
					
					tv_pay_result_title.setText("支付成功");
					iv_tv_pay_result_icon.setImageResource(R.drawable.pay_ok);
					tv_pay_result_title.setTextColor(Color.parseColor("#5AC64E"));
					btn_order_repay.setVisibility(View.GONE);
					btn_order_done.setVisibility(View.VISIBLE);
					btn_order_canclepay.setVisibility(View.GONE);
					btn_order_done.setVisibility(View.VISIBLE);
					
				}
				tv_pay_order_num.setText("交易订单号："
						+ payResult.getOrderInfo().getOrderId());
				CommonUtils.changeF2Y(payResult.getOrderInfo().getTotal_fee());
				// Channel codes 10, 13 and 4 map to UnionPay, WeChat Pay and Alipay labels. With
				// any other code channel stays null, and string concatenation shows "null" after
				// the label.
				String channel = null;
				if (payResult.getChannel() == 10) {
					channel = "银联支付";
				} else if (payResult.getChannel() == 13) {
					channel = "微信支付";
				} else if(payResult.getChannel() == 4){
					channel="支付宝支付";
				}

				tv_pay_order_payStyle
						.setText("支付方式：" + channel);
				String payTime = CommonUtils.dateFormat(payResult
						.getOrderInfo().getPayTime());
				tv_pay_order_time
						.setText("交易时间：" + payTime);
				afinal.display(iv_station, payResult.getOrderInfo().getImage());
				for (OrderItemBean item : payResult.getOrderInfo()
						.getOrderItems()) {
					// Type 7 items add to the bucket count and type 11 items to the ticket count.
					// Every match overwrites the same label, so the last matching item decides
					// which count is shown. For example, items of type 7 with 2 units and then
					// type 11 with 3 units end with "3张水票".
					if (item.getProductType() == 7) {
						// 桶
						order_amount += item.getItemNum();
						tv_pay_order_amount.setText(order_amount + "桶");
					} else if (item.getProductType() == 11) {
						// 票
						ticket_amount += item.getItemNum();
						tv_pay_order_amount.setText(ticket_amount + "张水票");
					}
				}
				// The paid amount is taken from the intent's order, not from the reply, and is
				// only filled when isVerifyPay is true.
				if (order.isVerifyPay()) {
					tv_pay_order_price.setText("支付金额："
							+ order
									.getFinal_fee() + "元");
				}
			}
			// Service type 19 replaces the amount label with the bucket count. Both branches show
			// getRealFee converted by changeF2Y and reveal the water detail block.
			if (payResult.getOrderInfo().getServiceType() == 19) {
				tv_pay_order_amount.setText(order_amount + "桶");
				ll_pay_water_detail.setVisibility(View.VISIBLE);
				tv_pay_money.setText(CommonUtils.changeF2Y(payResult
						.getOrderInfo().getRealFee()) + "元");

			} else {
				tv_pay_money.setText(CommonUtils.changeF2Y(payResult
						.getOrderInfo().getRealFee()) + "元");
				ll_pay_water_detail.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void OnError(String message) {
			// Only a toast is shown; the title, icon and buttons stay as the layout left them.
			mToast.showToast("获取支付结果失败");
			MyUtil.dismisProgressDialog();
		}

	};

	private void initView() {
		tv_pay_order_amount = (TextView) findViewById(R.id.tv_pay_order_amount);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		ll_pay_water_detail = (LinearLayout) findViewById(R.id.ll_pay_water_detail);
		tv_pay_water_name = (TextView) findViewById(R.id.tv_pay_water_piao);// 使用水票张数
		tv_pay_water_account = (TextView) findViewById(R.id.tv_pay_water_account);// 抵扣张数
		tv_pay_water_account_zhang = (TextView) findViewById(R.id.tv_pay_water_account_zhang);// 抵扣张数

		btn_order_repay = (Button) findViewById(R.id.btn_order_repay);
		btn_order_repay.setOnClickListener(this);
		btn_order_canclepay = (Button) findViewById(R.id.btn_order_canclepay);
		btn_order_canclepay.setOnClickListener(this);
		//支付结果图标和标题
		tv_pay_result_title = (TextView)findViewById(R.id.tv_pay_result_title);
		iv_tv_pay_result_icon = (ImageView)findViewById(R.id.iv_tv_pay_result_icon);
		tv_pay_order_num = (TextView) findViewById(R.id.tv_pay_order_num);// 订单号
		tv_pay_order_price = (TextView) findViewById(R.id.tv_pay_order_price);// 价格
		tv_pay_order_youhui = (TextView) findViewById(R.id.tv_pay_order_youhui);// 优惠金额
		tv_pay_order_payStyle = (TextView) findViewById(R.id.tv_pay_order_payStyle);// 支付方式
		tv_pay_order_time = (TextView) findViewById(R.id.tv_pay_order_time);// 交易时间
		tv_stat_name = (TextView) findViewById(R.id.tv_stat_name);// 站名
		tv_pay_ok_id = (TextView) findViewById(R.id.tv_pay_ok_id);// 站编号
		tv_location = (TextView) findViewById(R.id.tv_location);// 地址
		iv_station = (ImageView) findViewById(R.id.iv_station);// 水站图片
		btn_order_done = (Button) findViewById(R.id.btn_order_done);// 确定
		btn_order_done.setOnClickListener(this);
		// Pre-fills the pay method from pay_style; for server-backed styles, OnComplete later
		// overwrites it with the channel from the reply.
		if (pay_style == 10) {
			tv_pay_order_payStyle.setText("支付方式：银联支付");
		} else if (pay_style == 13) {
			tv_pay_order_payStyle.setText("支付方式：微信支付");
		} else if (pay_style == 4) {
			tv_pay_order_payStyle.setText("支付方式：支付宝支付");
		}
		if (pay_style == 4) {
			// The raw Alipay result string arrives in the intent under "result"; only the status
			// "9000" is treated as success.
			String result = getIntent().getStringExtra("result");
			PayResult alipayResult = new PayResult(result);
			alipayResult.getResult();
			if (TextUtils.equals(alipayResult.getResultStatus(), "9000")) {
				tv_pay_result_title.setText("支付成功");
				iv_tv_pay_result_icon.setImageResource(R.drawable.pay_ok);
				tv_pay_result_title.setTextColor(Color.parseColor("#5AC64E"));
				btn_order_done.setVisibility(View.VISIBLE);
				
			} else {
				
				tv_pay_result_title.setText("支付失败");
				tv_pay_result_title.setTextColor(Color.parseColor("#FF1A26"));
				iv_tv_pay_result_icon.setImageResource(R.drawable.pay_fail);
				btn_order_repay.setVisibility(View.VISIBLE);
				btn_order_canclepay.setVisibility(View.VISIBLE);
			}
			tv_pay_order_num.setText("交易订单号：" + order.getOrderId());
			// The transaction time shown is the device clock at display time, not a value from the
			// payment.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			tv_pay_order_time.setText("交易时间：" + df.format(new Date()));
			tv_pay_order_price.setText("支付金额：" + order.getFinal_fee() + "元");
			
			ll_pay_water_detail.setVisibility(View.VISIBLE);
			// Shows the stored water-ticket count, then saves 0, so a later result screen starts
			// from zero.
			tv_pay_water_name.setText("使用水票"
					+ CommonUtils.getWaterAccount(getApplicationContext()));
			CommonUtils.saveWaterAccount(getApplicationContext(), 0);

		} else if (pay_style == 5) {

			tv_pay_result_title.setText("支付成功");
			iv_tv_pay_result_icon.setImageResource(R.drawable.pay_ok);
			tv_pay_result_title.setTextColor(Color.parseColor("#5AC64E"));
			btn_order_done.setVisibility(View.VISIBLE);
			tv_pay_order_num.setText("交易订单号：" + order.getOrderId());
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			tv_pay_order_time.setText("交易时间：" + df.format(new Date()));
			tv_pay_order_price.setText("支付金额：" + order.getFinal_fee() + "元");
			tv_pay_order_payStyle.setText("支付方式：水票支付");
			// Same read-then-reset of the stored water-ticket count as the Alipay path.
			tv_pay_water_account.setText("使用水票"
					+ CommonUtils.getWaterAccount(getApplicationContext()) + "张");
			CommonUtils.saveWaterAccount(getApplicationContext(), 0);
		}
		//显示水票或店铺信息
		if(ticket!=null){
			tv_stat_name.setText(ticket.getProductName());
			tv_location.setText(ticket.getPreferentialStrategyStr());
			iv_station.setImageResource(R.drawable.shuipiao_icon);
			
		}else if(shop!=null){
			tv_stat_name.setText(shop.getMerchantName());
			tv_location.setText(shop.getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_order_repay) {// 重新支付
			// Repay only flags OrderPayActivity to resubmit and closes this screen, leaving the
			// pay screen open.
			OrderPayActivity.resubmit = true;
		} else if (v.getId() == R.id.btn_order_canclepay) {// 取消支付
			// Cancel and done behave the same: clear the flag, then finish the pay and cart
			// screens if they are still alive.
			OrderPayActivity.resubmit = false;
			if (OrderPayActivity.instance != null
					&& !OrderPayActivity.instance.isFinishing()) {
				OrderPayActivity.instance.finish();
			}
			if (ShoppingCarActivity.instance != null
					&& !ShoppingCarActivity.instance.isFinishing()) {
				ShoppingCarActivity.instance.finish();
			}
		} else if (v.getId() == R.id.btn_order_done) {// 完成
			OrderPayActivity.resubmit = false;
			if (OrderPayActivity.instance != null
					&& !OrderPayActivity.instance.isFinishing()) {
				OrderPayActivity.instance.finish();
			}
			if (ShoppingCarActivity.instance != null
					&& !ShoppingCarActivity.instance.isFinishing()) {
				ShoppingCarActivity.instance.finish();
			}
		}
		// Every click path ends by closing this result screen.
		finish();
	}

	/**
	 * 返回键时关闭支付页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back clears resubmit and finishes OrderPayActivity without calling super, and the method
		// returns false. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OrderPayActivity.resubmit = false;
			if (OrderPayActivity.instance != null) {
				OrderPayActivity.instance.finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
