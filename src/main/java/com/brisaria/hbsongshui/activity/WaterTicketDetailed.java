/*
 * Shows the details of one water ticket passed in the launching intent under the extra
 * "cardTicketId" and lets the user reach a product for it. initView fills the screen from that
 * ticket alone, so the extra must be present. The two buy rows and the use row all send the same
 * getBuyShopDetail request for the ticket's product id; buyWaterShop then opens
 * GoodsDetaileActivity with the returned product and shop and closes this screen, or shows a toast
 * when either is absent. Another row expands or collapses the ticket explanation.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.HascardTicketEntity;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.TicketProductBean;
import com.brisaria.hbsongshui.bean.WaterDetailedBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.DensityUtil;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

public class WaterTicketDetailed extends Activity implements View.OnClickListener {
	private TextView tv_water;
	private TextView tv_waterticket_notice;
	private TextView tv_water_name;
	private TextView tv_water_price;
	private TextView tv_time;
	private TextView tv_water_account;
	private RelativeLayout rr_ticket_detailed_buy;
	private RelativeLayout rr_ticket_detailed_msg;
	private RelativeLayout rl_water_buy;
	private RelativeLayout rr_ticket_detailed_use;
	private RelativeLayout rl_waterticket_explain;
	private TextView tv_ticket_detailed;
	private TextView tv_water_detail_accounts;
	private boolean isClickOne;
	private WebGetData webGetData;
	private ArrayList<CardticketsBean> data1 = new ArrayList<CardticketsBean>();
	/**
	 * Tracks whether the explanation block is shown; it starts false, so the first tap on the
	 * message row shows it.
	 */
	private boolean explainClicked;
	private ImageView explain_jiantou;
	private int cardTicketId;
	private CardticketsBean data;
	private HascardTicketEntity ticketEntity;
	/**
	 * shop and product start from the intent extras and are replaced by the server's values in
	 * buyWaterShop before being passed on.
	 */
	private ShopList shop;
	ProductBean product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.water_piao_detail);
		// The ticket comes from its own extra, while product and shop come from the extras bundle
		// under "product" and "shop"; ticketEntity is read in initView and in every request, so it
		// must be set.
		ticketEntity = (HascardTicketEntity) getIntent().getSerializableExtra("cardTicketId");
		Bundle bundle = getIntent().getExtras();
		product = (ProductBean) bundle.get("product");
		shop = (ShopList) bundle.get("shop");
		webGetData = new WebGetData();
		// initView runs after webGetData exists and fills the views from ticketEntity; onCreate
		// sends no request.
		initView();
	}

	private void getData() {
		MyUtil.showProgressDialog(this);
		webGetData.getWaterTicketDetailed(cardTicketId, adapter).execute();
	}

	private LongTimeTaskAdapter<WaterDetailedBean> adapter = new LongTimeTaskAdapter<WaterDetailedBean>() {
		@Override
		public void OnError(String msg) {
			MyUtil.dismisProgressDialog();
			getData();
		}

		@Override
		public void OnComplete(WaterDetailedBean... result) {
			MyUtil.dismisProgressDialog();
			if (result[0].getErrorInfo() != null) {
				Toast.makeText(WaterTicketDetailed.this, result[0].getErrorInfo(), Toast.LENGTH_SHORT).show();
			} else {
				data = result[0].getCardTicketBasicInfo();
				tv_water_name.setText(data.getProductName());
				tv_waterticket_notice.setText(data.getDescription());
				tv_water_price.setText(CommonUtils.changeFtoY(data.getPrice()));
				tv_time.setText(data.getValidTime());
				tv_water_account.setText(data.getTotalCount() + "");
				tv_water_detail_accounts.setText(data.getTotalCount() + "");
				tv_ticket_detailed.setText(data.getDescription());
			}
		}
	};
	/**
	 * Handles the reply to the buy and use clicks; success replaces product and shop, forwards
	 * them under the same keys this activity reads, and finishes, so back from the goods screen
	 * skips this one.
	 */
	private LongTimeTaskAdapter<TicketProductBean> buyWaterShop = new LongTimeTaskAdapter<TicketProductBean>() {

		@Override
		public void OnError(String msg) {
			MyUtil.dismisProgressDialog();
			Toast.makeText(getApplicationContext(), "暂无该水票对应的商品", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void OnComplete(TicketProductBean... result) {
			MyUtil.dismisProgressDialog();
			// Any missing part of the reply, whether the result, its product or its shop, is
			// treated like an error: a toast, and the user stays on this screen.
			if (result[0] == null || result[0].getProductInfo() == null || result[0].getShopBasicInfo() == null) {
				MyUtil.dismisProgressDialog();
				Toast.makeText(getApplicationContext(), "暂无该水票对应的商品", Toast.LENGTH_SHORT).show();
				return;
			} else {
				product = result[0].getProductInfo();
				shop = result[0].getShopBasicInfo();
				Intent intent = new Intent(WaterTicketDetailed.this, GoodsDetaileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product", product);
				bundle.putSerializable("shop", shop);
				intent.putExtras(bundle);
				startActivity(intent);
				MyUtil.dismisProgressDialog();
				finish();
			}
		}
	};

	private void initView() {
		tv_water_detail_accounts = (TextView) findViewById(R.id.tv_water_detail_accounts);
		// Tapping the count shows the ticket's remaining count, with negatives shown as 0: -3
		// displays "0", 5 displays "5".
		tv_water_detail_accounts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ticketEntity.getResidueCount() >= 0) {
					tv_water_detail_accounts.setText(ticketEntity.getResidueCount() + "");
				} else {
					tv_water_detail_accounts.setText("0");
				}
			}
		});
		tv_waterticket_notice = (TextView) findViewById(R.id.tv_waterticket_notice);
		tv_water_name = (TextView) findViewById(R.id.tv_water_name);
		tv_water_price = (TextView) findViewById(R.id.tv_water_price);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_water_account = (TextView) findViewById(R.id.tv_water_account);
		rr_ticket_detailed_buy = (RelativeLayout) findViewById(R.id.rr_ticket_detailed_buy);
		rr_ticket_detailed_msg = (RelativeLayout) findViewById(R.id.rr_ticket_detailed_msg);
		rl_waterticket_explain = (RelativeLayout) findViewById(R.id.rl_waterticket_explain);
		explain_jiantou = (ImageView) findViewById(R.id.iv_jiantou_down);
		// This starting arrow matches explainClicked starting false.
		explain_jiantou.setBackgroundResource(R.drawable.jiantou_right);
		findViewById(R.id.iv_water_ticket_back).setOnClickListener(this);
		rr_ticket_detailed_buy.setOnClickListener(this);
		rr_ticket_detailed_msg.setOnClickListener(this);
		rl_waterticket_explain.setOnClickListener(this);
		rl_water_buy = (RelativeLayout) findViewById(R.id.rl_water_buy);
		rl_water_buy.setOnClickListener(this);
		tv_water_name.setText(ticketEntity.getProductName());
		rr_ticket_detailed_use = (RelativeLayout) findViewById(R.id.rr_ticket_detailed_use);
		rr_ticket_detailed_use.setOnClickListener(this);
		tv_water_price.setText(CommonUtils.changeFtoY(ticketEntity.getPrice()));
		tv_time.setText(ticketEntity.getValidTime());
		// Same clamping as the tap handler: a residue of -2 displays "0".
		if (ticketEntity.getResidueCount() >= 0) {
			tv_water_account.setText(ticketEntity.getResidueCount() + "");
		} else {
			tv_water_account.setText("0");
		}
		tv_ticket_detailed = (TextView) findViewById(R.id.tv_ticket_detailed);
		tv_water = (TextView) findViewById(R.id.tv_water);
		tv_water.setText(ticketEntity.getTitle());
		tv_ticket_detailed.setText(ticketEntity.getDescription());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_water_ticket_back:
			finish();
			break;
		// The buy and use rows send the same request: the stored token and token_secret, the
		// AreaHelper location, ad code and address, the fixed values 1 and 1, the ticket's product
		// id and the screen dpi. The progress dialog stays until buyWaterShop dismisses it, and no
		// login check is made first.
		case R.id.rl_water_buy:
			MyUtil.showProgressDialog(this);
			webGetData.getBuyShopDetail(CommonUtils.getSharedPreference(getApplicationContext(), "token"), CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"), AreaHelper.getLocationX(), AreaHelper.getLocationY(), AreaHelper.getAdCode(), AreaHelper.getAddress(), 1, 1, ticketEntity.getProductId(), DensityUtil.getScreenDpi(), buyWaterShop).execute();
			break;
		case R.id.rr_ticket_detailed_buy:
			MyUtil.showProgressDialog(this);
			webGetData.getBuyShopDetail(CommonUtils.getSharedPreference(getApplicationContext(), "token"), CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"), AreaHelper.getLocationX(), AreaHelper.getLocationY(), AreaHelper.getAdCode(), AreaHelper.getAddress(), 1, 1, ticketEntity.getProductId(), DensityUtil.getScreenDpi(), buyWaterShop).execute();
			break;
		case R.id.rr_ticket_detailed_use:
			MyUtil.showProgressDialog(this);
			webGetData.getBuyShopDetail(CommonUtils.getSharedPreference(getApplicationContext(), "token"), CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"), AreaHelper.getLocationX(), AreaHelper.getLocationY(), AreaHelper.getAdCode(), AreaHelper.getAddress(), 1, 1, ticketEntity.getProductId(), DensityUtil.getScreenDpi(), buyWaterShop).execute();
			break;
		case R.id.rr_ticket_detailed_msg:
			// Toggles the explanation block and its arrow; rl_waterticket_explain also has this
			// activity as its click listener but reaches default, so tapping the block itself does
			// nothing.
			if (explainClicked) {
				rl_waterticket_explain.setVisibility(View.GONE);
				explainClicked = false;
				explain_jiantou.setBackgroundResource(R.drawable.jian_tou_right);
			} else {
				rl_waterticket_explain.setVisibility(View.VISIBLE);
				explainClicked = true;
				explain_jiantou.setBackgroundResource(R.drawable.jiantou_down);
			}
			break;
		default:
			break;
		}
	}

}
