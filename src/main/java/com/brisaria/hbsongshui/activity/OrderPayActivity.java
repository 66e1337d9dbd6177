/*
 * Lets the user pick a payment channel for an order, hands the order to the matching payment SDK,
 * and then opens PayResultActivity. onCreate reads the order from the intent extras in one of four
 * shapes chosen by the "from" string, filling the static order and resubmit fields plus shop and
 * ticket. The confirm button asks the server for a channel order through WebGetData. The response
 * adapter for the chosen channel then starts the UnionPay control, sends a WeChat PayReq, or runs
 * Alipay's PayTask on a worker thread. UnionPay reaches the result page through onActivityResult,
 * Alipay through the handler, and WeChat through onResume once wxPay is set.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.RechargeAdapter;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.ChannelOrderBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.TradeOrderList;
import com.brisaria.hbsongshui.bean.WeinXinTn;
import com.brisaria.hbsongshui.config.SsConstants;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class OrderPayActivity extends BaseFragActivity implements View.OnClickListener {

	/**
	 * Message code that AliPay's worker thread posts; the handler acts on no other code.
	 */
	private static final int RQF_PAY = 1;
	private CardticketsBean ticket;
	/**
	 * Set only when "from" contains "orderList"; initView reads the displayed order number from it
	 * in that case.
	 */
	TradeOrderList order_list;
	private String orderId;
	/**
	 * Public and static, and overwritten by every onCreate, so it holds the order of the most
	 * recently created instance.
	 */
	public static OrderEnsureBean order;
	private ShopList shop;
	private WebGetData webGetData;
	private RechargeAdapter adapter;
	private TextView tv_order_pay_account;
	/**
	 * 请求来源
	 */
	private String from;

	/**
	 * order_buy_tv_num 订单号 order_buy_listview 支付方式选取
	 * 
	 */
	private TextView order_buy_tv_num;
	private ListView order_buy_listview;

	/**
	 * 确认按钮
	 */
	private Button order_buy_btn_ok;
	/**
	 * Index of the tapped payment row; it is -1 until a row is tapped, and onClick treats that as
	 * no channel chosen.
	 */
	private int checked_position = -1;
	/**
	 * True only when an order opened from the order list has client state 1; it is passed to the
	 * server with every channel request.
	 */
	public static boolean resubmit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_order_pay);
		instance = this;

		// Each branch below matches with contains, and the checks run in order, so the first
		// keyword found in "from" decides how the extras are read.
		from = getIntent().getExtras().getString("from");

		if (from.contains("orderList")) {
			order_list = (TradeOrderList) getIntent().getExtras().get(
					"orderList");
			orderId = order_list.getOrderId();
			if (order_list.getClientOrderState() == 1) {
				resubmit = true;
			} else {
				resubmit = false;
			}
			// Orders from the list arrive as TradeOrderList, so a minimal OrderEnsureBean and
			// ShopList are built here for the result page; total_fee goes through changeF2Y and is
			// then parsed as a double.
			order = new OrderEnsureBean();
			order.setOrderId(orderId);
			order.setFinal_fee(Double.parseDouble(CommonUtils
					.changeF2Y(order_list.getTotal_fee())));
			shop = new ShopList();
			shop.setAddress(order_list.getAddressName());

		} else if (from.contains("water_ticket")) {// 使用水票支付
			resubmit = false;
			order = (OrderEnsureBean) getIntent().getExtras().get("order");
			orderId = order.getOrderId();
			// Only this branch sets ticket and it leaves shop null, yet every result bundle later
			// puts both.
			ticket = (CardticketsBean) getIntent().getExtras().get("ticket");
		} else if (from.contains("verify_pay")) {// 审批通过支付
			resubmit = false;
			order = (OrderEnsureBean) getIntent().getExtras().get("order");
			// The verify-pay flag is set on the bean passed in, which is the same object later
			// sent on to PayResultActivity.
			order.setVerifyPay(true);
			shop = (ShopList) getIntent().getExtras().get("shop");
			orderId = order.getOrderId();
		} else {
			resubmit = false;
			order = (OrderEnsureBean) getIntent().getExtras().get("order");
			shop = (ShopList) getIntent().getExtras().get("shop");
			orderId = order.getOrderId();
		}
		initTitle();
		initView();

		webGetData = new WebGetData();

	}

	private void initView() {
		tv_order_pay_account = (TextView) findViewById(R.id.tv_order_pay_account);
		CommonUtils.getOrderId(getApplicationContext());
		CommonUtils.getOrderPrice(getApplicationContext());
		// The amount shown comes from CommonUtils.getOrderPrice with the application context, not
		// from the order field read in onCreate.
		tv_order_pay_account.setText(CommonUtils
				.getOrderPrice(getApplicationContext()) + "元");
		order_buy_tv_num = (TextView) findViewById(R.id.order_buy_tv_num);

		order_buy_listview = (ListView) findViewById(R.id.order_buy_listview);
		adapter = new RechargeAdapter(this);

		order_buy_listview.setAdapter(adapter);
		order_buy_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Tapping a row records its index and marks the row in the adapter; the adapter's
				// selection, not this index, later decides the channel.
				checked_position = position;
				adapter.setCurrentSelect(position);
				adapter.notifyDataSetChanged();
			}
		});

		CommonUtils.setListViewHeightBasedOnChildren(order_buy_listview);

		order_buy_btn_ok = (Button) findViewById(R.id.order_buy_btn_ok);
		order_buy_btn_ok.setOnClickListener(this);

		// In the orderList case the number is read from order_list; otherwise it is read from
		// order.
		if (from.contains("orderList")) {
			order_buy_tv_num.setText(order_list.getOrderId());
		}
		else {
			order_buy_tv_num.setText(order.getOrderId());
		}
	}

	private void initTitle() {
		setTitle("快捷支付", Color.BLACK);

		addLeftTitleButton(R.drawable.back, 1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_buy_btn_ok:
			// With no row tapped, this returns before the progress dialog is shown, because the
			// dialog is dismissed only in a response adapter.
			if (checked_position < 0) {
				mToast.showToast("请选择有效的支付方式");
				return;
			}
			MyUtil.showProgressDialog(OrderPayActivity.this);
			// The selected channel decides which request is sent and which adapter receives its
			// response; the token secret and token are read from shared preferences.
			if (adapter.getCurrentSelectPayChannel() == SsConstants.PAY_CHANNEL_UP) {
				webGetData
						.getYinLianTn(
								SsConstants.PAY_CHANNEL_UP,
								orderId,
								resubmit,
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token_secret"),
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token"),
								yinlianAdapter).execute();
			} else if (adapter.getCurrentSelectPayChannel() == SsConstants.PAY_CHANNEL_WEICHAT) {
				webGetData
						.getWeiXinTn(
								SsConstants.PAY_CHANNEL_WEICHAT,
								orderId,
								resubmit,
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token_secret"),
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token"),
								weinXinAdapter).execute();
			} else if (adapter.getCurrentSelectPayChannel() == SsConstants.PAY_CHANNEL_ALIPAY_CLIENT) {
				// Alipay reuses the WeChat request method with channel code 4. Its response goes
				// to aliAdapter.
				webGetData
						.getWeiXinTn(
								SsConstants.PAY_CHANNEL_ALIPAY_CLIENT,
								orderId,
								resubmit,
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token_secret"),
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token"),
								aliAdapter).execute();
			}
			break;
		}
	}

	/**
	 * Handles the UnionPay channel order by starting the UnionPay control with the returned tn;
	 * the control's outcome comes back through onActivityResult.
	 */
	private LongTimeTaskAdapter<ChannelOrderBean> yinlianAdapter = new LongTimeTaskAdapter<ChannelOrderBean>() {

		public void OnComplete(ChannelOrderBean... result) {
			MyUtil.dismisProgressDialog();

			// An empty error string means success; any other text is shown to the user as it is.
			if (!result[0].getErrorInfo().equals("")) {
				mToast.showToast(result[0].getErrorInfo());

			} else {
				if (result[0] != null) {
					if (result[0].getTn() != null) {
						OrderPayActivity.this.YinlianPay(result[0].getTn());
					}
				}
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("网络不给力啊，请重试");

		}
	};

	/**
	 * On success the whole WeinXinTn is passed to WeiXinPay, which needs both its tn and its
	 * WexinSpec fields.
	 */
	private LongTimeTaskAdapter<WeinXinTn> weinXinAdapter = new LongTimeTaskAdapter<WeinXinTn>() {

		public void OnComplete(WeinXinTn... result) {
			MyUtil.dismisProgressDialog();
			if (!result[0].getErrorInfo().equals("")) {
				mToast.showToast(result[0].getErrorInfo());

			} else {
				if (result[0] != null) {
					OrderPayActivity.this.WeiXinPay(result[0]);
				}
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("网络不给力啊，请重试");

		}
	};

	/**
	 * Uses the same error check as the WeChat adapter, but it hands the response's paras info
	 * string to AliPay.
	 */
	private LongTimeTaskAdapter<WeinXinTn> aliAdapter = new LongTimeTaskAdapter<WeinXinTn>() {

		public void OnComplete(WeinXinTn... result) {
			MyUtil.dismisProgressDialog();
			if (!result[0].getErrorInfo().equals("")) {
				mToast.showToast(result[0].getErrorInfo());

			} else {// 支付宝
				if (result[0] != null) {
					OrderPayActivity.this.AliPay(result[0]);
				}
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("网络不给力啊，请重试");

		}
	};

	/*******************************************************************************/

	private void YinlianPay(String tn) {
		String serverMode = "00"; // 接入生产环境
		// Starts the UnionPay PayActivity from this activity, so its result arrives in this
		// activity's onActivityResult.
		UPPayAssistEx.startPayByJAR(OrderPayActivity.this, PayActivity.class,
				null, null, tn, serverMode);
	}

	private void WeiXinPay(WeinXinTn wOder) {
		// The tn from the server becomes the prepay id, and the package value is the fixed string
		// Sign=WXPay.
		PayReq req = new PayReq();
		req.appId = wOder.getWexinSpec().getAppid();
		req.partnerId = wOder.getWexinSpec().getPartnerid();
		req.prepayId = wOder.getTn();
		req.nonceStr = wOder.getWexinSpec().getNoncestr();
		req.timeStamp = wOder.getWexinSpec().getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = wOder.getWexinSpec().getSign();
		// The API is created and registered with the app id from the same response before the
		// request is sent.
		IWXAPI api = WXAPIFactory.createWXAPI(this, wOder.getWexinSpec()
				.getAppid());
		api.registerApp(wOder.getWexinSpec().getAppid());
		// This marks a WeChat payment as started. onResume checks it when the user returns from
		// WeChat and then opens the result page.
		wxPay = 13;
		api.sendReq(req);
	}

	/**
	 * This handler is created on the main thread, so Alipay's result posted from the worker thread
	 * starts the result activity on the main thread. Only what == RQF_PAY, as AliPay sends, is
	 * handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case RQF_PAY: {

				String result = (String) msg.obj;
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", order);
				bundle.putSerializable("shop", shop);
				bundle.putString("result", result);
				bundle.putInt("pay_style", 4);
				bundle.putSerializable("ticket", ticket);
				Intent intent = new Intent(OrderPayActivity.this,
						PayResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * PayTask.pay is run on a new thread instead of the main thread, and its result string is
	 * posted back to the handler.
	 */
	private void AliPay(WeinXinTn wOder) {
		final String info = wOder.getParas().getInfo();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderPayActivity.this);

				String result = alipay.pay(info);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 接收银联支付结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// msg stays empty when pay_result is none of success, fail or cancel; the result page
		// still opens and the empty text is shown as a toast.
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		if (data != null) {
			// The UnionPay control reports its outcome in the pay_result extra, and the
			// comparisons below ignore case.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";

			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", order);
			bundle.putSerializable("shop", shop);
			// The three paths send different pay_style values: 4 from the Alipay handler, 10 here,
			// and 13 from onResume after a WeChat payment.
			bundle.putInt("pay_style", 10);
			bundle.putSerializable("ticket", ticket);

			Intent intent = new Intent(OrderPayActivity.this,
					PayResultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			mToast.showToast(msg);
		}
	}

	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static OrderPayActivity instance;
	/**
	 * Stays 0 until WeiXinPay sets it to 13.
	 */
	private int wxPay;

	@Override
	protected void onResume() {
		super.onResume();
		// wxPay is 0 on first start, so this only navigates after a WeChat payment was started.
		// Resetting it keeps later resumes from opening the page again.
		if (wxPay == 13) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", order);
			bundle.putSerializable("shop", shop);
			bundle.putInt("pay_style", 13);
			bundle.putSerializable("ticket", ticket);

			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			wxPay = 0;
		}
	}
}
