/*
 * Shows the detail screen for one water-ticket product, which arrives in the launching intent as a
 * CardticketsBean under "cardTicketBean". onCreate fills the views from that bean, then starts two
 * background requests whose LongTimeTaskAdapter callbacks fill in the favourite flag and the
 * review list. The user picks a package in ShuiPiaoPayAct; onActivityResult stores the returned
 * count, strategy id and fee, which the pay button then sends to addShoppingCar. goodBean, set by
 * goodAdapter, is read later by the collect and deduction-icon clicks, so those clicks behave as
 * if no detail exists until that request has finished.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.CommentAdapter;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.CommonListBean;
import com.brisaria.hbsongshui.bean.GoodDetailBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.PreferentialStrategyModels;
import com.brisaria.hbsongshui.bean.ShopCommondBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.ShopShareBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.ShareDialog;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Serves as the click listener for every tappable view and receives the package choice back
 * through onActivityResult.
 */
public class WaterDetailActivity extends BaseFragActivity implements View.OnClickListener,OnTitleClickListner{
	private FinalBitmap afinal;
	private CardticketsBean data;
	private TextView tv_water_detail_des,tv_water_detail_price
	,tv_water_detail_name, tv_water_ticket_vailetime,tv_water_saled_num;
	private ImageView iv_water_ticket_detail_back,iv_water_detaile_collect,iv_water_ticket_diyong;
	private ImageView iv_water_detaile_share;
	private LinearLayout ll_water_shoopingcar,ll_water_ticket_phone;
	private TextView tv_water_dianping,tv_new_water_ticket_des;
	private TextView tv_water_ticket_name;
	private Button bt_water_shoppcar_num;
	public static String DESC_TAG = "description";
	private int TAG_SHARE = 3;
	private int TAG_COLLECT = 4;
	private int preferentialId;
	/**
	 * All three stay 0 until a package result arrives; the pay button reads "all zero" as "no
	 * package chosen yet".
	 */
	private int buyCount,preferentialStrategyId,shopId;
	private ShopList shop;
	private PreferentialStrategyModels models,models_select,models_select_taocan;
	private WebGetData webGetData;
	private GoodDetailBean goodBean;
	private TextView tv_water_topay;
	/**
	 * Taken from the "price" long extra of the package result and sent unchanged as the fee in
	 * addShoppingCar.
	 */
	private long totle_fee;
	private RelativeLayout rl_water_detail_dianping,rl_frag_goods_water,rl_good_detail_dianping,rl_good_detail_ticket;
	private ListView water_detail_list_comment;
	private  CommentAdapter commentAdapter;
	/**
	 * Starts empty and is replaced by the comment callback, so tapping the review section before
	 * that callback runs passes an empty list on.
	 */
	private List<ShopCommondBean> commonList = new ArrayList<ShopCommondBean>();
	private RelativeLayout rl_frag_water_detail_water,rl_frag_goods_detail;
	private TextView tv_water_ticket_combo;
	private ScrollView sv_water_ticket;
	private ImageView[] mImageViews,tips;
	private ViewGroup group;
	private ViewPager viewPager;
	private ArrayList<Drawable> BitmapList = new ArrayList<Drawable>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.new_water_ticket_detail);
		afinal = FinalBitmap.create(this);
		// getExtras() must be non-null and hold a CardticketsBean under this key, or onCreate
		// fails here.
		data = (CardticketsBean) getIntent().getExtras().get("cardTicketBean");
		shopId = data.getShopId();
		// initView and initComment must run before getData, because the async callbacks write to
		// the views they look up.
		initTitle();
		initView();
		initComment();
		webGetData = new WebGetData();
		getData();
	}
	private void initComment(){
		water_detail_list_comment = (ListView) findViewById(R.id.water_detail_list_comment);
		// Created here but attached to the ListView only once a non-empty comment list arrives.
		commentAdapter = new CommentAdapter(getApplicationContext(),"1");
	}
	private void getData(){
		// The result lands in goodAdapter, which sets goodBean and the favourite icon; the same
		// request is sent again from onActivityResult.
		webGetData.GoodDetailBean(CommonUtils.getSharedPreference(getApplicationContext(), "phone_num")
				, CommonUtils.getSharedPreference(getApplicationContext(), "token")
				, CommonUtils.getSharedPreference(getApplicationContext(), "token_secret")
				,data.getId(),0, goodAdapter).execute();
		// Requests comments for the product's shop rather than for the product; the arguments 100
		// and 1 and the shop id as text are passed as they are.
		webGetData.getCommonList(100, 1, data.getShopId()+"", commonAdapter).execute();
	}
	private LongTimeTaskAdapter<CommonListBean> commonAdapter = new LongTimeTaskAdapter<CommonListBean >() {
		@Override
		public void OnComplete(CommonListBean... result) {
			// Only a non-null result makes the review section visible; a null result or an error
			// leaves the screen as it was.
			if (result[0] != null) {
				rl_water_detail_dianping.setVisibility(View.VISIBLE);
				commonList = result[0].getItem_respList();
				// The heading shows the total count from the page info, so it is set even when the
				// returned list is empty.
				tv_water_dianping.setText("网友点评（"+result[0].getResponsePageInfo().getTotalCount()+"）");
				if (commonList.size()>0) {
					commentAdapter.setData(commonList);
					water_detail_list_comment.setAdapter(commentAdapter);
					// Runs after setAdapter because it works from the list's children, which exist
					// only once the adapter is set; the scroll view then moves to y = 20.
					CommonUtils.setListViewHeightBasedOnChildren(water_detail_list_comment);
					sv_water_ticket.smoothScrollTo(0, 20);
				}
			}
		}
		@Override
		public void OnError(String message) {
			
		}
	};
	private void initTitle(){
		// The layout has its own back, share and collect icons, so the base title bar is hidden.
		hideTitleBar();
	}
	private void initView(){
		ll_water_shoopingcar = (LinearLayout) findViewById(R.id.ll_water_shoopingcar);
		ll_water_shoopingcar.setOnClickListener(this);
		tv_water_dianping = (TextView) findViewById(R.id.tv_water_dianping);
		tv_water_dianping.setOnClickListener(this);
		rl_water_detail_dianping = (RelativeLayout) findViewById(R.id.rl_water_detail_dianping);
		rl_water_detail_dianping.setOnClickListener(this);
		sv_water_ticket = (ScrollView) findViewById(R.id.sv_water_ticket);
		iv_water_ticket_diyong = (ImageView) findViewById(R.id.iv_water_ticket_diyong);
		iv_water_ticket_diyong.setOnClickListener(this);
		ll_water_ticket_phone = (LinearLayout) findViewById(R.id.ll_water_ticket_phone);
		ll_water_ticket_phone.setOnClickListener(this);
		tv_water_detail_des = (TextView) findViewById(R.id.tv_water_detail_des);
		tv_water_ticket_combo = (TextView) findViewById(R.id.tv_water_ticket_combo);
		tv_water_ticket_combo.setOnClickListener(this);
		tv_water_topay = (TextView) findViewById(R.id.tv_water_topay);
		tv_water_topay.setOnClickListener(this);
		bt_water_shoppcar_num = (Button) findViewById(R.id.bt_water_shoppcar_num);
		// Shows the cart count saved in shared preferences; onResume and a successful add refresh
		// this same label.
		bt_water_shoppcar_num.setText(CommonUtils.getShopCarNum(getApplicationContext())+"");
		bt_water_shoppcar_num.setOnClickListener(this);
		tv_water_saled_num = (TextView) findViewById(R.id.tv_water_saled_num);
		tv_water_saled_num.setText("已售"+data.getSaleCount());

		tv_water_ticket_vailetime = (TextView) findViewById(R.id.tv_water_ticket_vailetime);
		tv_water_ticket_vailetime.setText("有效期至:"+data.getValidTime());

		iv_water_ticket_detail_back = (ImageView) findViewById(R.id.iv_water_ticket_detail_back);
		iv_water_ticket_detail_back.setOnClickListener(this);
		iv_water_detaile_share = (ImageView) findViewById(R.id.iv_water_detaile_share);
		iv_water_detaile_share.setOnClickListener(this);
		tv_water_detail_price = (TextView) findViewById(R.id.tv_water_detail_price);
		String good_price = CommonUtils.changeF2Y(data.getPrice());		
		tv_water_detail_price.setText("￥"+ good_price);
		tv_water_detail_name = (TextView) findViewById(R.id.tv_water_detail_name);
		tv_water_detail_des.setText(data.getProductName());
		tv_water_detail_name.setText(data.getTitle());
		tv_water_ticket_name = (TextView) findViewById(R.id.tv_water_ticket_name);
		tv_water_ticket_name.setText(data.getTitle());
		iv_water_detaile_collect = (ImageView) findViewById(R.id.iv_water_detaile_collect);
		iv_water_detaile_collect.setOnClickListener(this);
		rl_frag_water_detail_water = (RelativeLayout) findViewById(R.id.rl_frag_water_detail_water);
		rl_frag_water_detail_water.setOnClickListener(this);
		rl_frag_goods_detail = (RelativeLayout) findViewById(R.id.rl_frag_goods_detail);
		rl_frag_goods_detail.setOnClickListener(this);
		tv_new_water_ticket_des = (TextView) findViewById(R.id.tv_new_water_ticket_des);
		tv_new_water_ticket_des.setText(data.getProductName());
	}	
	/**
	 * Matches on id alone and returns false for an empty list; the first match ends the loop.
	 */
	private boolean HasSaved(List<CardticketsBean> productList,
			CardticketsBean product) {
		for (CardticketsBean pro : productList) {
			if (pro.getId() == product.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_frag_goods_detail:
			Intent desc_intent = new Intent(this, GoodDetailMesActivity.class);
			desc_intent.putExtra(DESC_TAG, data.getDescription());
			startActivity(desc_intent);
			break;
		case R.id.iv_water_ticket_detail_back:
			finish();
			break;
		case R.id.iv_water_detaile_share:
			MyUtil.showProgressDialog(WaterDetailActivity.this);
			webGetData.productShare(data.getId(), shareAdapter).execute();
			break;
		case R.id.iv_water_ticket_diyong:
			// Only the icon changes: a null goodBean (detail not yet loaded) or a card-ticket id
			// of 0 shows the normal icon, and any other id shows the blue tick.
			if (goodBean == null || goodBean.getCardTicketId()==0) {
				iv_water_ticket_diyong.setBackgroundResource(R.drawable.tuiyuan_normal);
				
			}else {
				iv_water_ticket_diyong.setBackgroundResource(R.drawable.icon_duihao_blue);
			}
			break;
		case R.id.rl_frag_water_detail_water:
			// Opens the package picker with request code 1; its answer comes back through
			// onActivityResult, which checks only resultCode.
			Intent intent_ticket = new Intent(this, ShuiPiaoPayAct.class);
			intent_ticket.putExtra("cardTicketId", data.getId());
			startActivityForResult(intent_ticket, 1);
			break;
		case R.id.rl_water_detail_dianping:
			Bundle bundle = new Bundle();
			// Passes whatever commonList holds at the moment of the tap.
			bundle.putSerializable("CommondList",(Serializable) commonList);
			Intent intent = new Intent(this, CommonListAvtivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_water_ticket_phone:
			CommonUtils.intentToPhone(this, "4000000000");
			break;
		case R.id.iv_water_detaile_collect:
			// A user who is not logged in goes to login with the same request code 1 and sends no
			// collect request.
			if (!CommonUtils.isLoign(getApplicationContext())) {// 没有登录
				Intent intent_login = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(intent_login, 1);
			} else if (goodBean != null && goodBean.isFavourite()) {
				mToast.showToast("该商品已收藏");
			} else {
				MyUtil.showProgressDialog(WaterDetailActivity.this);
				int productId = data.getId();
				webGetData
						.goodsCpllect(
								productId,
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token"),
								CommonUtils.getSharedPreference(
										getApplicationContext(), "token_secret"),
								collectAdapter).execute();
			}
			break;
		case R.id.ll_water_shoopingcar:
			starShoppingCar();
			break;
		case R.id.tv_water_topay:
			// Example: before any package result, buyCount, preferentialStrategyId and totle_fee
			// are all 0, so only the hint toast appears.
			if (buyCount==0&&preferentialStrategyId==0&&totle_fee==0) {
				Toast.makeText(WaterDetailActivity.this, "请选择水票套餐", Toast.LENGTH_SHORT).show();
			}else {
				// Sends the chosen package with the constants 0 and 11 as given;
				// addShoppingCarAdapter handles the reply.
				webGetData.addShoppingCar(CommonUtils.getSharedPreference(getApplicationContext(), "phone_num")
						, CommonUtils.getSharedPreference(getApplicationContext(), "token")
						, CommonUtils.getSharedPreference(getApplicationContext(), "token_secret")
						, 0
						, data.getId()
						, shopId
						, data.getProductName()
						, totle_fee
						, buyCount
						, 11
						, preferentialStrategyId
						, addShoppingCarAdapter).execute();
			}
			
			break;

		default:
			break;
		}

	}

	/**
	 * Broadcasts IndexActivity.TAB2CAR and then closes this screen.
	 */
	private void starShoppingCar() {
		Intent intent = new Intent();
		intent.setAction(IndexActivity.TAB2CAR);
		sendBroadcast(intent);
		finish();
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only resultCode 1 is handled. A result with an intent is read as a package choice; a
		// result without one re-fetches the detail, so goodBean and the favourite icon are loaded
		// again.
		if (resultCode == 1) {
			if (intent != null) {
				buyCount = intent.getIntExtra("buyCount", 0);
				preferentialStrategyId = intent.getIntExtra("preferentialStrategyId", 0);
				totle_fee = intent.getLongExtra("price", 0);
				models = (PreferentialStrategyModels) intent.getSerializableExtra("models_select");
				// The returned intent must carry a non-null "models_select", or this line fails.
				tv_water_ticket_combo.setText(models.getDescription());
				tv_water_ticket_combo.setBackgroundResource(R.drawable.dingshui_btn_shuipiao_selected);
				tv_water_ticket_combo.setTextColor(getResources().getColor(R.color.water_red));
			} else {
				webGetData.GoodDetailBean(CommonUtils.getSharedPreference(getApplicationContext(), "phone_num")
						, CommonUtils.getSharedPreference(getApplicationContext(), "token")
						, CommonUtils.getSharedPreference(getApplicationContext(), "token_secret")
						,data.getId(),0, goodAdapter).execute();
			}
			
		}
	}


	private LongTimeTaskAdapter<HttpStatusBean> addShoppingCarAdapter = new LongTimeTaskAdapter<HttpStatusBean>() {

		@Override
		public void OnComplete(HttpStatusBean... result) {
			// A null result counts as failure, and a non-null errorInfo is shown as the message;
			// only otherwise does the success path run.
			if (result[0] == null) {
				mToast.showToast("加入购物车失败");
			} else if (result[0].getErrorInfo() != null) {
				mToast.showToast(result[0].getErrorInfo());
			} else {
				Intent intent = new Intent();
				// Sends the "goods_delete" action with type "refresh" so that receivers of that
				// action can reload.
				intent.setAction("goods_delete");
				intent.putExtra("type", "refresh");
				sendBroadcast(intent);
				mToast.showToast("加入购物车成功");
				// The local cart count goes up by exactly 1 (for example 2 becomes 3), and the
				// saved total grows by the product's unit price rather than by totle_fee.
				CommonUtils.saveShopCarNum(getApplicationContext(), CommonUtils.getShopCarNum(getApplicationContext()) + 1);
				CommonUtils.saveShopCarPrice(getApplicationContext(), CommonUtils.getShopCarPrice(getApplicationContext())+data.getPrice());
				bt_water_shoppcar_num.setText(CommonUtils.getShopCarNum(getApplicationContext())+ "");
			}
		}

		@Override
		public void OnError(String message) {
			
		}
	};
	/**
	 * OnComplete marks the item as collected whatever Boolean value arrives; only OnError reports
	 * a failure.
	 */
	private LongTimeTaskAdapter<Boolean> collectAdapter = new LongTimeTaskAdapter<Boolean>() {

		@Override
		public void OnComplete(Boolean... result) {
			iv_water_detaile_collect.setBackgroundResource(R.drawable.shop_colled);
			MyUtil.dismisProgressDialog();
			// Updating goodBean stops a second collect tap from sending another request; this is
			// skipped if the detail has not loaded yet.
			if (goodBean != null) {
				goodBean.setFavourite(true);
			}
			mToast.showToast("收藏成功");
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("收藏失败");
		}
	};
	/**
	 * The stored bean is the shared state read by the collect and deduction-icon clicks; the icon
	 * is set to match its favourite flag.
	 */
	private LongTimeTaskAdapter<GoodDetailBean> goodAdapter = new LongTimeTaskAdapter<GoodDetailBean>() {

		@Override
		public void OnComplete(GoodDetailBean... result) {
			goodBean = result[0];
			if (goodBean.isFavourite()) {
				iv_water_detaile_collect.setBackgroundResource(R.drawable.shop_colled);
			}else {
				iv_water_detaile_collect.setBackgroundResource(R.drawable.collection);
			}
		}

		@Override
		public void OnError(String message) {
		}
	};
	/**
	 * On success, opens OrderPayActivity with the order, the "water_ticket" source tag and this
	 * screen's ticket bean; an errorInfo is shown as a toast instead.
	 */
	private LongTimeTaskAdapter<OrderEnsureBean> ticketAdapter = new LongTimeTaskAdapter<OrderEnsureBean>() {

		@Override
		public void OnComplete(OrderEnsureBean... result) {
			MyUtil.dismisProgressDialog();
		if (result[0].getErrorInfo() != null) {
			Toast.makeText(WaterDetailActivity.this, result[0].getErrorInfo(), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(WaterDetailActivity.this,OrderPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", result[0]);
			bundle.putString("from", "water_ticket");
			bundle.putSerializable("ticket", data);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		}
		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
		Toast.makeText(WaterDetailActivity.this, "网络不给力哦~请重试", Toast.LENGTH_SHORT).show();
			
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the count each time the screen returns to the front, since other screens may
		// have changed the saved cart count.
		bt_water_shoppcar_num.setText(CommonUtils.getShopCarNum(getApplicationContext())+ "");
	}
	private LongTimeTaskAdapter<ShopShareBean> shareAdapter = new LongTimeTaskAdapter<ShopShareBean>() {

		@Override
		public void OnComplete(ShopShareBean... result) {
			// The progress dialog opened by the share click is dismissed on both paths; a null
			// result shows nothing more.
			MyUtil.dismisProgressDialog();
			if (result[0] != null) {
				// Builds the share dialog in mode 1 from the returned share data; it can be closed
				// by tapping outside it.
				ShareDialog dialog = new ShareDialog(WaterDetailActivity.this, 1);
				dialog.setShop(result[0]);
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("分享失败");
		}
	};

}
