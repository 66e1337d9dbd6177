/*
 * Shows one product's detail page. It reads the product, shop and ticket extras from the launching
 * intent and fills the static texts from the product at once. It then fires two background
 * requests whose callbacks fill the image pager, favourite icon, ticket row and comment list. Taps
 * go through one onClick switch that either starts further requests (share, collect, add to cart)
 * or finishes this screen together with other open screens reached through their static instance
 * fields. goodBean, commonList, cardticketsBean and mImageViews are written by the callbacks and
 * read by onClick and the pager adapter, so they hold their initial values until the matching
 * reply arrives.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.CommentAdapter;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.CommonListBean;
import com.brisaria.hbsongshui.bean.GoodDetailBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.PreferentialStrategyModels;
import com.brisaria.hbsongshui.bean.ProductBean;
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

public class GoodsDetaileActivity extends BaseFragActivity implements   View.OnClickListener , OnTitleClickListner {

	private TextView tv_good_detaile_name ,  
			tv_invertory ; 
	private Button bt_shoppcar_num;
	private ImageView   iv_good_detaile_share , iv_good_detaile_collect , addComment_img_back,
			iv_good_ticket_diyong;
	private RelativeLayout rl_frag_goods_detail ,rl_good_detail_dianping;
	private LinearLayout ll_good_detaile_shopcar , ll_good_detail_info,ll_good_detail_phone;
	private int TAG_SHARE = 3 ,TAG_COLLECT = 4 ; 
	private TextView tv_goods_name ,tv_good_detail_fare, tv_goods_topay, tv_youhui, tv_saled_num,
			tv_now_price;
	private long totle_fee;	//支付总金额
	private ScrollView scrollView ;
	private RelativeLayout rl_frag_goods_water;
	private TextView tv_good_detaile_cardTicketId; //优惠信息
	private CardticketsBean cardticketsBean ;
	//公共列表参数
	private TextView  tv_dianping;
	private CommentAdapter commentAdapter;
	/**
	 * Replaced by the comment reply's item list and handed to the comment list screen on tap, so
	 * it is the initial empty list until that reply arrives.
	 */
	private List<ShopCommondBean> commonList = new ArrayList<ShopCommondBean>();
	private ListView good_detail_list_comment ;
	
	private WebGetData webGetData;
	private ShopList shop;
	private int shopId, preferentialId, preferentialStrategyId;
	private ProductBean product;
	private PreferentialStrategyModels models;
	private int buyCount;
	private FinalBitmap afinal;
	private ArrayList<Drawable> bitmapList = new ArrayList<Drawable>();

	// 广告页管理
	private ViewPager viewPager; // viewPager
	private MyPagerAdapter pagerAdapter;
	/**
	 * Pages of the image pager, built either by LoadImage or as the single default-picture page in
	 * goodAdapter; MyPagerAdapter reads it by position.
	 */
	private ImageView[] mImageViews; // imageviews
	// 红点提示效果
	private ViewGroup group;
	/**
	 * One dot per image, in the same order as mImageViews; only the dot at the selected page index
	 * uses the select drawable.
	 */
	private ImageView[] tips;
	private CardticketsBean data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_goods_detaile);
		afinal = FinalBitmap.create(this);
		// The extras must carry "product" and "shop": shop is dereferenced on the next lines and
		// product in initView.
		Bundle bd = getIntent().getExtras();
		product = (ProductBean) bd.get("product");
		shop = (ShopList) bd.get("shop");
		shopId = shop.getShopId();
		data = (CardticketsBean) bd.get("cardTicketBean");
		// initView must run before getData because the request callbacks write into the views it
		// looks up, and webGetData must exist before getData uses it.
		initTitle();
		initView();
		initComment();
		webGetData = new WebGetData();
		getData();
	}

	/**
	 * The adapter is created here but attached to the list only when the comment reply brings at
	 * least one item.
	 */
	private void initComment() {
		good_detail_list_comment = (ListView) findViewById(R.id.good_detail_list_comment);
		commentAdapter = new CommentAdapter(getApplicationContext(), "1");
	}

	/**
	 * Builds one full-size page per URL, each loaded asynchronously by FinalBitmap, and one dot
	 * per URL appended to the dot group with 5 px side margins. For example, three URLs give three
	 * pages and three dots, with dot 0 starting selected.
	 */
	private void LoadImage(ArrayList<String> images) {
		// 将图片装载到数组中
		int imagesSize = images.size();
		mImageViews = new ImageView[imagesSize];
		
		for (int i = 0; i < imagesSize; i++) {
			ImageView img = new ImageView(this);
			img.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));// 必须设置布局参数,
			afinal.display(img, images.get(i));
			mImageViews[i] = img;
		}

		// 将点点加入到ViewGroup中
		tips = new ImageView[imagesSize];

		for (int j = 0; j < tips.length; j++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(10, 10));
			tips[j] = imageView;

			if (j == 0) {
				tips[j].setBackgroundResource(R.drawable.window_point_select);
			} else {
				tips[j].setBackgroundResource(R.drawable.window_point_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);
		}

		// 设置viewpage
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Fires two independent requests: the product detail by product id with the stored phone,
	 * token and token_secret, and the shop's comment list with the fixed arguments 100 and 1.
	 * Their replies land in goodAdapter and commonAdapter in either order.
	 */
	private void getData() {
		webGetData.GoodDetailBean(CommonUtils.getSharedPreference(getApplicationContext(), "phone_num"),
				CommonUtils.getSharedPreference(getApplicationContext(), "token"),
						CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"), product.getProductId(), 0, goodAdapter).execute();
		webGetData.getCommonList(100, 1, shop.getShopId()+"", commonAdapter).execute();
	}

	/**
	 * adapter
	 */
	private LongTimeTaskAdapter<Boolean> collectAdapter = new LongTimeTaskAdapter<Boolean>(){

		@Override
		public void OnComplete(Boolean... result) {
			// goodBean, once the detail has arrived, is also updated so a later tap on the collect
			// icon reports it as already collected.
			iv_good_detaile_collect.setBackgroundResource(R.drawable.shop_colled);
			// The progress dialog opened by the collect tap is closed on both success and error.
			MyUtil.dismisProgressDialog();
			if(goodBean != null) goodBean.setFavourite(true);
			mToast.showToast("收藏成功");
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("收藏失败");
		}};

	/**
	 * Null until goodAdapter receives a non-null reply; the collect tap uses it to skip products
	 * already marked favourite.
	 */
	private GoodDetailBean goodBean;

	/**
	 * On a non-null reply it stores the detail, sets the favourite icon and fills the pager from
	 * the image URLs, or with one default-picture page when there are none. The ticket row is
	 * shown only when the detail carries ticket info. OnError does nothing, so a failed request
	 * leaves the initial values on screen.
	 */
	private LongTimeTaskAdapter<GoodDetailBean> goodAdapter = new LongTimeTaskAdapter<GoodDetailBean>(){

		@Override
		public void OnComplete(GoodDetailBean... result) {
			if(result[0] != null) {
				goodBean = result[0];
				if(goodBean.isFavourite()) {
					iv_good_detaile_collect.setBackgroundResource(R.drawable.shop_colled);
				}else iv_good_detaile_collect.setBackgroundResource(R.drawable.collection);
				
				if(goodBean.getImages() != null && goodBean.getImages().size() > 0) {
					LoadImage(goodBean.getImages());
				}else {
					// With no images the pager gets a single wrap-content page showing the default
					// picture, so getCount returns 1.
					mImageViews = new ImageView[1];
					ImageView img = new ImageView(GoodsDetaileActivity.this);
					img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));// 必须设置布局参数,
					img.setBackgroundResource(R.drawable.shop_detail_defalt_pic);
					mImageViews[0]=img;
					viewPager.setAdapter(pagerAdapter);
				}
				// cardticketsBean is what the ticket row later passes to the ticket detail screen.
				if(goodBean.getCardTicketBasicInfo() != null) {
					cardticketsBean = goodBean.getCardTicketBasicInfo();
					rl_frag_goods_water.setVisibility(View.VISIBLE);
					rl_frag_goods_water.setOnClickListener(GoodsDetaileActivity.this);
					tv_good_detaile_cardTicketId.setVisibility(View.VISIBLE);
					iv_good_ticket_diyong.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void OnError(String message) {}};
		
	//获取公共列表
	private LongTimeTaskAdapter<CommonListBean> commonAdapter = new LongTimeTaskAdapter<CommonListBean>(){

		@Override
		public void OnComplete(CommonListBean... result) {
			// The header shows the total count from the page info even when the item list is
			// empty; the list itself is attached only when it has items.
			if(result != null) {
				rl_good_detail_dianping.setVisibility(View.VISIBLE);
				commonList = result[0].getItem_respList();
				tv_dianping.setText("网友点评（" + result[0].getResponsePageInfo().getTotalCount() + "）");
				if(commonList != null && commonList.size()>0) {
					commentAdapter.setData(commonList);
					good_detail_list_comment.setAdapter(commentAdapter);
					// Called after setAdapter so the helper sees the new items when sizing the
					// list inside the outer ScrollView.
					CommonUtils.setListViewHeightBasedOnChildren(good_detail_list_comment);
					// Scrolls the outer ScrollView to y = 20 px once the comment list has grown.
					scrollView.smoothScrollTo(0, 20);
				}
			}
		}

		@Override
		public void OnError(String message) {}};

	private void initTitle() {
		// The layout supplies its own back button (addComment_img_back), handled in onClick.
		hideTitleBar(); // 隐藏掉标题栏
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Everything set here comes from the product extra and needs no network. Pager pages,
		// ticket row and comments are filled later by the request callbacks.
		tv_invertory = (TextView) findViewById(R.id.tv_invertory);
		// Any non-zero inventory shows the in-stock text; zero leaves a blank.
		if(product.getInventory() != 0) {
			tv_invertory.setText("库存 ：有现货");
		}else tv_invertory.setText(" ");
		
		ll_good_detail_info = (LinearLayout) findViewById(R.id.ll_good_detail_info);
		ll_good_detail_info.setOnClickListener(this);
		ll_good_detail_phone = (LinearLayout) findViewById(R.id.ll_good_detail_phone);
		ll_good_detail_phone.setOnClickListener(this);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		tv_saled_num = (TextView) findViewById(R.id.tv_saled_num);
		tv_now_price = (TextView) findViewById(R.id.tv_now_price);
		tv_goods_topay = (TextView) findViewById(R.id.tv_goods_topay);
		tv_goods_topay.setOnClickListener(this);
		bt_shoppcar_num = (Button) findViewById(R.id.bt_shoppcar_num);
		// The cart badge comes from the stored count; it is reread in onResume and after a
		// successful add to cart.
		bt_shoppcar_num.setText(CommonUtils.getShopCarNum(getApplicationContext()) + "");
		iv_good_ticket_diyong = (ImageView) findViewById(R.id.iv_good_ticket_diyong);
		iv_good_ticket_diyong.setOnClickListener(this);
		
		tv_good_detaile_name = (TextView) findViewById(R.id.tv_good_detaile_name);
		addComment_img_back = (ImageView) findViewById(R.id.addComment_img_back);
		iv_good_detaile_share = (ImageView) findViewById(R.id.iv_good_detaile_share);
		iv_good_detaile_collect = (ImageView) findViewById(R.id.iv_good_detaile_collect);
		addComment_img_back.setOnClickListener(this);
		iv_good_detaile_share.setOnClickListener(this);
		iv_good_detaile_collect.setOnClickListener(this);
		rl_frag_goods_detail = (RelativeLayout) findViewById(R.id.rl_frag_goods_detail);
		rl_frag_goods_detail.setOnClickListener(this);
		tv_good_detail_fare = (TextView) findViewById(R.id.tv_good_detail_fare);	//运费
		rl_good_detail_dianping = (RelativeLayout) findViewById(R.id.rl_good_detail_dianping);
		rl_good_detail_dianping.setOnClickListener(this);
		tv_dianping = (TextView) findViewById(R.id.tv_dianping);
		viewPager = (ViewPager) findViewById(R.id.shop_viewpager);
		group = (ViewGroup) findViewById(R.id.viewGroup_position);
		rl_frag_goods_water = (RelativeLayout) findViewById(R.id.rl_frag_goods_water);
		rl_frag_goods_water.setOnClickListener(this);
		
		tv_goods_name.setText(product.getTitle());
		tv_youhui.setText(product.getSubTitile());
		// The displayed price goes through CommonUtils.changeF2Y. The raw price is what
		// add-to-cart sends and adds to the stored cart total.
		String good_price = CommonUtils.changeF2Y(product.getPrice());
		tv_now_price.setText("¥" + good_price);
		tv_saled_num.setText("已售" + product.getSalesCnt());
		tv_good_detaile_cardTicketId = (TextView) findViewById(R.id.tv_good_detaile_cardTicketId);
		scrollView = (ScrollView) findViewById(R.id.sv_good_detaile);
		// Created here but set on the pager only when the detail reply arrives.
		pagerAdapter = new MyPagerAdapter();
		ll_good_detaile_shopcar = (LinearLayout) findViewById(R.id.ll_good_detaile_shopcar);
		ll_good_detaile_shopcar.setOnClickListener(this);
		// 注册滑动事件监听器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// The modulo keeps the index within the page count; with one page per image it
				// leaves positions unchanged, e.g. 3 images and position 2 select dot 2.
				setImageBackground(position % mImageViews.length);
			}

			/**
			 * 设置选中的tip的背景
			 * 
			 * @param selectItems
			 */
			private void setImageBackground(int selectItems) {
				// Exactly one dot, the one at selectItems, gets the select drawable; every other
				// dot is reset to normal.
				for (int i = 0; i < tips.length; i++) {
					if (i == selectItems) {
						tips[i].setBackgroundResource(R.drawable.window_point_select);
					} else {
						tips[i].setBackgroundResource(R.drawable.window_point_normal);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回键
		case R.id.addComment_img_back:
			finish();
			break;
		// 分享商品
		case R.id.iv_good_detaile_share:
			// The dialog is closed by shareAdapter on both success and error.
			MyUtil.showProgressDialog(this);
			webGetData.productShare(product.getProductId(), shareAdapter).execute();
			break;
		// 拨打电话
		case R.id.ll_good_detail_phone:
			CommonUtils.intentToPhone(this, "4000000000");
			break;
		// 收藏该商品
		case R.id.iv_good_detaile_collect:
			// A user who is not logged in is sent to login instead. Before the detail reply
			// arrives goodBean is null, so a collect request is sent without the already-collected
			// check.
			if(!CommonUtils.isLoign(getApplicationContext())) {
				startActivity(new Intent(this, LoginActivity.class));
			}else {
				if(goodBean != null && goodBean.isFavourite()) {
					mToast.showToast("该商品已收藏");
				}else{
					MyUtil.showProgressDialog(this);
					int productId = product.getProductId();
					webGetData.goodsCpllect(productId, 
									CommonUtils.getSharedPreference(getApplicationContext(), "token"),
										CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"), collectAdapter).execute();
				}
			}
			break;
		// 点击该商品,页面跳转（如果有多个页面存在时）
		case R.id.ll_good_detail_info:
			// Each open host screen is finished and the shop page opens once, even if both are
			// open. This screen always closes.
			boolean shopStarted = false;
			if(MyWater.instance != null && !MyWater.instance.isFinishing()) {
				MyWater.instance.finish();
				startShop();
				shopStarted = true;
			}
			if(CollectActivity.instance != null && !CollectActivity.instance.isFinishing()) {
				CollectActivity.instance.finish();
				if(!shopStarted) startShop();
			}
			finish();
			break;
		// 去购物车
		case R.id.ll_good_detaile_shopcar:
			// Does nothing unless one of the screens checked in startShopCar is open.
			startShopCar();
			break;
		// 加入购物车
		case R.id.tv_goods_topay:
			if(!CommonUtils.isLoign(getApplicationContext())) {
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				// Sends the product id, shop id, shop name, price and preferentialId along with
				// the fixed values shown; the reply is handled in addShoppingCarAdapter.
				MyUtil.showProgressDialog(this);
				webGetData.addShoppingCar(CommonUtils.getSharedPreference(getApplicationContext(), "phone_num"),
						CommonUtils.getSharedPreference(getApplicationContext(), "token"),
							CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"), 0, product.getProductId(), shopId,
									product.getShopName(), product.getPrice(), 1, 7,
										preferentialId ,addShoppingCarAdapter).execute();
			}
			break;
		// 点击电子水票抵用图标
		case R.id.iv_good_ticket_diyong:
			//根据是否有水票切换图标
			if(goodBean.getCardTicketId() == 0) { 
				// Tapping does not toggle. The icon is set from the detail's cardTicketId each
				// time: zero gives the normal icon, any other value the blue check.
				iv_good_ticket_diyong.setBackgroundResource(R.drawable.tuiyuan_normal);
			}else iv_good_ticket_diyong.setBackgroundResource(R.drawable.icon_duihao_blue);
			break;
		// 电子水票界面
		case R.id.rl_frag_goods_water:
			// Opens the ticket detail with the cardticketsBean taken from the detail reply, then
			// closes this screen.
			Intent intent_ticket = new Intent(this, WaterDetailActivity.class);
			intent_ticket.putExtra("cardTicketBean", cardticketsBean);
			startActivity(intent_ticket);
			finish();
			break;
		// 点击网友点评
		case R.id.rl_good_detail_dianping:
			Bundle bundle = new Bundle();
			// The comment screen gets whatever commonList holds at tap time.
			bundle.putSerializable("CommondList", (Serializable) commonList);
			Intent intent = new Intent(this, CommonListAvtivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 判断该商品是已经收藏
	 * @param productList
	 * @param product
	 * @return
	 */
	private boolean HasSaved(List<ProductBean> productList, ProductBean product) {
		// Matches by product id only, returning on the first hit; an empty list gives false.
		for (ProductBean pro : productList) {
			if (pro.getProductId() == product.getProductId()) {
				return true;
			}
		}// end for
		return false;
	}

	/**
	 * 启动购物车
	 */
	private void startShopCar() {
		// Each of the three checks runs on its own. Every open screen among search, collect and
		// water triggers its own tab-switch broadcast and is finished along with this one, and if
		// none is open the method does nothing.
		if(GoodsSearchActivity.instance != null && !GoodsSearchActivity.instance.isFinishing()) {
			shopCarRefresh();
			GoodsSearchActivity.instance.finish();
			finish();
		}
		if(CollectActivity.instance != null && !CollectActivity.instance.isFinishing()) {
			shopCarRefresh();
			CollectActivity.instance.finish();
			finish();
		}
		if(MyWater.instance != null && !MyWater.instance.isFinishing()) {
			shopCarRefresh();
			MyWater.instance.finish();
			finish();
		}
	}

	/**
	 * 跳转到该商品所属商家的商品页面
	 */
	private void startShop() {
		// The shop from the extras is passed on as a serializable "shop" extra.
		Intent intent = new Intent(this, GoodsSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("shop", shop);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private LongTimeTaskAdapter<ShopShareBean> shareAdapter = new LongTimeTaskAdapter<ShopShareBean>(){

		@Override
		public void OnComplete(ShopShareBean... result) {
			// The dialog is dismissed before the null check, so it closes even when no share data
			// came back.
			MyUtil.dismisProgressDialog();
			if(result[0] != null) {
				ShareDialog dialog = new ShareDialog(GoodsDetaileActivity.this, 1);
				dialog.setShop(result[0]);
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("分享失败");
		}};

	/**
	 * 发送广播切换到购物车
	 */
	private void shopCarRefresh() {
		// Sends an action-only broadcast with IndexActivity.TAB2CAR and no extras.
		Intent intent = new Intent();
		intent.setAction(IndexActivity.TAB2CAR);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored cart count can change while this screen is paused, so the badge is reread on
		// every resume.
		bt_shoppcar_num.setText(CommonUtils.getShopCarNum(getApplicationContext()) +"");
	}


	private LongTimeTaskAdapter<HttpStatusBean> addShoppingCarAdapter = new LongTimeTaskAdapter<HttpStatusBean>(){
		
		@Override
		public void OnComplete(HttpStatusBean... result) {
			MyUtil.dismisProgressDialog();
			// A non-null errorInfo is shown as the message and the stored cart values stay
			// unchanged.
			if(result[0].getErrorInfo() != null) {
				mToast.showToast(result[0].getErrorInfo());
			}else {
				// On success it broadcasts "goods_delete" with type "refresh", then bumps the
				// stored count by 1 and the stored total by the raw price. For example, count 2
				// and total 1000 with price 250 become 3 and 1250.
				Intent intent = new Intent();
				intent.setAction("goods_delete");
				intent.putExtra("type", "refresh");
				sendBroadcast(intent);
				mToast.showToast("加入购物车成功");
				CommonUtils.saveShopCarNum(getApplicationContext(), CommonUtils.getShopCarNum(getApplicationContext()) + 1);
				CommonUtils.saveShopCarPrice(getApplicationContext(), CommonUtils.getShopCarPrice(getApplicationContext())+ product.getPrice());
				bt_shoppcar_num.setText(CommonUtils.getShopCarNum(getApplicationContext()) +"");
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("加入购物车失败");
		}
		};
	
	/**
	 * 广告页适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * 获得条目的数量
		 */
		@Override
		public int getCount() {
			// Reads mImageViews directly, so the pager adapter must only be set after that array
			// is built.
			return mImageViews.length;
		}

		// Object 就是instantiateItem方法中返回的关键
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view kept in mImageViews at this position; the array itself is not
			// changed.
			container.removeView(mImageViews[position]);
		}

		// 将要填充到ViewPage中的控件,一定要添加并且返回
		@Override
		public Object instantiateItem(View container, int position) {
			// A view can have only one parent, so if this page is still attached, every child of
			// that parent is removed before the page is added again at index 0.
			ViewGroup parent = (ViewGroup) mImageViews[position].getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			((ViewPager) container).addView(mImageViews[position], 0);
			return mImageViews[position];
		}

		// 获得显示条目位置
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and recreate every page whenever the
			// adapter is notified of a change.
			return POSITION_NONE;// 返回一个标记，刷新就可以 刷新这个位置
		}

		// 判断视图是否与该对象对应
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison is enough.
			return view == object;
		}
	}
}
