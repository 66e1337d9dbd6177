/*
 * Receives WeChat payment callbacks and shows the server's view of the payment result. Both
 * onCreate and onNewIntent hand the intent to the SDK, which calls onResp. That callback only logs
 * the SDK's code and asks the server via getPayRequre for the order held in
 * OrderPayActivity.order. resultAdapter fills the result views from the reply, choosing fail or
 * success styling and the channel label. The buttons write the static OrderPayActivity.resubmit
 * flag, may finish OrderPayActivity.instance, and always close this screen, so both statics must
 * be set before this activity runs.
 */
package com.brisaria.hbsongshui.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.BaseFragActivity;
import com.brisaria.hbsongshui.activity.OrderPayActivity;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.PayRequreBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.config.SsConstants;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseFragActivity implements IWXAPIEventHandler, View.OnClickListener{
	
    private IWXAPI api;
    /**
     * The shop name and address views in initView are filled from this empty instance.
     */
    private ShopList shop = new ShopList(); // the WeChat callback brings no shop
	private OrderEnsureBean order;
	/**
	 * pay_style is read only in initView, where 10 selects the UnionPay label.
	 */
	private int pay_style, ODER_DETAILE=8;
	private TextView  tv_location, tv_stat_name, tv_pay_result_title, tv_pay_order_num, tv_pay_order_price,
	     tv_pay_order_youhui, tv_pay_order_payStyle, tv_pay_order_time,tv_pay_ok_id;
	private ImageView iv_station, iv_tv_pay_result_icon;
	private Button btn_order_done,btn_order_canclepay,btn_order_repay;
	private WebGetData webGetData;
	private PayRequreBean payResult;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_ok);
    	// webGetData and the views must exist before handleIntent, because onResp can trigger
    	// getData and the adapter then writes into those views.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        hideTitleBar();
        initView();
        webGetData=new WebGetData();
        api.handleIntent(getIntent(), this);
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest delivery before the SDK re-dispatches it to
		// onResp.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {		
	}

	@Override
	public void onResp(BaseResp resp) {
		// The SDK's errCode is only logged; what the screen shows comes from the server query
		// below.
		Log.e("WXPay", "onPayFinish, errCode = " + resp.errCode +
				"errCode = " + resp.errStr);		
		getData();
	}
	
	private void getData() {
    	// Channel 13 matches the value the adapter labels 微信支付; OrderPayActivity.order must be
    	// non-null here.
    	webGetData.getPayRequre(13, OrderPayActivity.order.getOrderId(), 
    			CommonUtils.getSharedPreference(
						getApplicationContext(), "token"),
				CommonUtils.getSharedPreference(getApplicationContext(),
						"token_secret"), resultAdapter).execute();
		
	}

	private void initView(){
		btn_order_repay=(Button) findViewById(R.id.btn_order_repay);
		btn_order_repay.setOnClickListener(this);
		btn_order_canclepay=(Button) findViewById(R.id.btn_order_canclepay);
		btn_order_canclepay.setOnClickListener(this);
        tv_pay_result_title=(TextView) findViewById(R.id.tv_pay_result_title);
        iv_tv_pay_result_icon=(ImageView) findViewById(R.id.iv_tv_pay_result_icon);
        tv_pay_order_num=(TextView) findViewById(R.id.tv_pay_order_num);
        tv_pay_order_price=(TextView) findViewById(R.id.tv_pay_order_price);
        // Initial price from SsConstants.PAY_PRICE, replaced after a non-null server result by the
        // converted total_fee.
        tv_pay_order_price.setText("支付金额："+SsConstants.PAY_PRICE);

        tv_pay_order_youhui=(TextView) findViewById(R.id.tv_pay_order_youhui);
        tv_pay_order_payStyle=(TextView) findViewById(R.id.tv_pay_order_payStyle);
        tv_pay_order_time=(TextView) findViewById(R.id.tv_pay_order_time);
        tv_stat_name=(TextView) findViewById(R.id.tv_stat_name);
        tv_stat_name.setText(shop.getMerchantName());
        
        tv_pay_ok_id=(TextView) findViewById(R.id.tv_pay_ok_id);
        
        tv_location=(TextView) findViewById(R.id.tv_location);
        tv_location.setText(shop.getAddress());
        
        iv_station=(ImageView) findViewById(R.id.iv_station);
        btn_order_done=(Button) findViewById(R.id.btn_order_done);
        btn_order_done.setOnClickListener(this);
        if(pay_style==10){
        	tv_pay_order_payStyle.setText("支付方式：银联支付");
        }
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_order_repay){
			// Repay keeps OrderPayActivity open with resubmit set; cancel and done both clear the
			// flag and finish it.
			OrderPayActivity.resubmit=true;
		}else if(v.getId()==R.id.btn_order_canclepay){
			OrderPayActivity.resubmit=false;
			OrderPayActivity.instance.finish();
		}else if(v.getId()==R.id.btn_order_done){
			OrderPayActivity.resubmit=false;
			OrderPayActivity.instance.finish();
		}
		// Every click reaching this listener ends here, so any of the three buttons closes this
		// screen.
		finish();
	}
	
	private LongTimeTaskAdapter<PayRequreBean> resultAdapter =new LongTimeTaskAdapter<PayRequreBean>(){

		@SuppressLint("ResourceAsColor")
		@Override
		public void OnComplete(PayRequreBean... result) {
			MyUtil.dismisProgressDialog();
			// A null first result leaves the views untouched, though the dialog is still
			// dismissed.
			if(result[0]!= null){
				payResult=result[0];
				// "fail" is checked first, so a result containing both words shows failure; one
				// containing neither keeps the layout's title and icon while the order details
				// below are still filled.
				if(payResult.getPayResult().contains("fail")){
					tv_pay_result_title.setText("支付失败");
					tv_pay_result_title.setTextColor(Color.parseColor("#FF1A26"));
					iv_tv_pay_result_icon.setImageResource(R.drawable.pay_fail);
					btn_order_done.setVisibility(View.GONE);
				}else if(payResult.getPayResult().contains("success")){
					tv_pay_result_title.setText("支付成功");
					iv_tv_pay_result_icon.setImageResource(R.drawable.pay_ok);
					tv_pay_result_title.setTextColor(Color.parseColor("#5AC64E"));
					btn_order_repay.setVisibility(View.GONE);
					btn_order_canclepay.setVisibility(View.GONE);
				}
				tv_pay_order_num.setText("交易订单号："+payResult.getOrderInfo().getOrderId());
				// total_fee is passed through CommonUtils.changeF2Y before being shown with a ¥
				// prefix.
				String totalFee=CommonUtils.changeF2Y(payResult.getOrderInfo().getTotal_fee());
				tv_pay_order_price.setText("支付金额：¥"+totalFee);
				String channel=null;
				// Any channel other than 10 or 13 leaves channel null, which concatenation prints
				// as "支付方式：null".
				if(payResult.getChannel()==10){
					channel="银联支付";
				}else if(payResult.getChannel()==13){
					channel="微信支付";
				}
				tv_pay_order_payStyle.setText("支付方式："+channel);
				String payTime=CommonUtils.dateFormat(payResult.getOrderInfo().getPayTime());
				tv_pay_order_time.setText("交易时间："+payTime);		
			}
		}

		@Override
		public void OnError(String message) {
			// On error the views keep their initial values from initView.
			mToast.showToast("获取支付结果失败");
			MyUtil.dismisProgressDialog();
		}
	};

}
