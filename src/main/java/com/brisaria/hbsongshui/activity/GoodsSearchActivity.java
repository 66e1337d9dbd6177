/*
 * Shows one shop's goods, loaded from the server in pages of 50, and lets the user switch between
 * a list and a grid, filter by category, change the sort order, add items to the cart, collect the
 * shop and take its voucher. onCreate reads the required "shop" extra, then initView finds and
 * wires the views. getData then fires the goods and category requests, and getVocherData loads the
 * voucher banner. Each request reports to one of the LongTimeTaskAdapter fields, which fill
 * productBean or gridProductBean and update the views. Those callbacks share state with the click
 * handlers: categoryId and sortType pick what is fetched, isRefresh and isLoadingMore steer how a
 * goods response is merged, and activityId links the voucher banner to the take-voucher request.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.GoodsAdapter;
import com.brisaria.hbsongshui.adapter.GoodsGridAdapter;
import com.brisaria.hbsongshui.adapter.PopupWindowListAdapter;
import com.brisaria.hbsongshui.bean.CartInfosBean;
import com.brisaria.hbsongshui.bean.CategoryBean;
import com.brisaria.hbsongshui.bean.CategoryListBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.OderByBean;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ReviewItemListBean;
import com.brisaria.hbsongshui.bean.ShopGoodsBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.VoucherTakeBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.DensityUtil;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoodsSearchActivity extends BaseFragActivity implements View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
	 * destroying an older instance never wipes a newer one's reference.
	 */
	public static GoodsSearchActivity instance = null;
	
	/**
	 * Handed to the goods list and grid adapters; the MyonItemClickCallback implementation turns
	 * the callback into an add-to-cart request.
	 */
	public interface onItemClickCallback {
		void onComplete(ProductBean product );
	};
	
	/**
	 * Passed to PopupWindowListAdapter and given the id of the chosen row: a server category id in
	 * the category popup, or 1 to 3 in the sort popup.
	 */
	public interface oncategoryClickCallback {
		void onComplete(int id );
	};

	private ListView listview;
	private GoodsAdapter adapter;
	private LinearLayout ll_searchPage_title_layout_category;
	/**
	 * Stays 0 until a sort entry is picked, then holds 1, 2 or 3 as set in initPopupWindow; it
	 * goes both to getGoodsList and to ListComparator.
	 */
	int sortType;

	private FinalBitmap afinal;
	private int shopId;
	int activityId;
	private int preferentialId;
	/**
	 * Price of the product last sent to addShoppingCar; the success callback adds it to the stored
	 * cart total.
	 */
	private long price_collect;
	private WebGetData webGetData;
	private ArrayList<CartInfosBean> shoppingCarListBeans = new ArrayList<CartInfosBean>();
	/**
	 * Products shown in list mode, built up page by page; goodsAdapter clears it only when
	 * isRefresh is set.
	 */
	public ArrayList<ProductBean> productBean = new ArrayList<ProductBean>();
	/**
	 * Holds only the most recent page, which is then appended to productBean.
	 */
	public ArrayList<ProductBean> productBean_more = new ArrayList<ProductBean>();
	/**
	 * refreshListView resets the page index to 1; each list request asks for pageSize items.
	 */
	private int currentPageIndex = 1, pageSize = 50;
	private ShopGoodsBean goodsBean;
	/**
	 * Read and reset by goodsAdapter. isLoadingMore starts true so the first response closes the
	 * footer refresh, and isRefresh makes the next response replace the list instead of appending
	 * to it.
	 */
	private boolean isRefresh = false, isLoadingMore = true;
	private PullToRefreshView mPullToRefreshView;
	private ImageView im_back, iv_view_change;
	private RelativeLayout searchPage_title_layout_category, searchPage_title_layout_area;
	private TextView searchPage_title_btn_area, tv_change_station, tv_totle_price, tv_station_saled,
					 tv_station_name, tv_station_title_name, tv_cocher_money, tv_vocher_title;
	private EditText et_search;
	private RelativeLayout ll_station_address, rl_good_search_collect, rl_water_station;
	private Button bt_shopcar_goods_num;
	private ImageView iv_shopping_car;
	/**
	 * Minimum vertical drag, in the touch event's Y units, that shows or hides the header bars
	 * when the list is not at its top.
	 */
	private static final int MOVE_DISTANCE = 100;
	/**
	 * Y of the last ACTION_DOWN; mDeltaY is the signed distance measured at ACTION_UP, positive
	 * when the finger moved down.
	 */
	private float mMotionY;
	private int mDeltaY;
	/**
	 * The same window serves both the category and the sort popups; onClick swaps the adapter of
	 * lv_category before showing it.
	 */
	private PopupWindow popupWindow_category;
	private PopupWindowListAdapter adapter_category;
	private PopupWindowListAdapter adapter_orderby;
	private ListView lv_category;
	private LinearLayout layout_loading, ll_loading_progress;
	private TextView tv_loading_info, tv_loading_fail;
	private ProgressBar progressbar_loading;
	private ArrayList<CategoryListBean> categoryList;
	private ArrayList<CategoryListBean> orderby;
	private ArrayList<OderByBean> categoies;
	private TextView tv_vocher_take;
	/**
	 * Stays 0 until a category is chosen in the popup, and is sent with every goods request.
	 */
	int categoryId;
	private GridView gridView;
	private GoodsGridAdapter gridAdapter;
	private ImageView iv_station_icon;
	private RelativeLayout rl_daijinquan_background;
	private ReviewItemListBean reviewItemListBean;
	private PullToRefreshView gridview_pull_refresh_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getData and getVocherData, because both the requests and their
		// callbacks use views found there. The "shop" extra is required: shop is dereferenced at
		// once, so a missing extra ends in an exception.
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_goods_search);
		instance = this;
		afinal = FinalBitmap.create(this);
		shop = (ShopList) getIntent().getExtras().get("shop");
		shopId = shop.getShopId();
		webGetData = new WebGetData();
		initView();
		getData(goodsAdapter);
		getVocherData(getVoucherMarketingAdapter);

	}

	/**
	 * Sets the collect icon from the shop's favourite flag first, then requests page 1 (up to 50
	 * entries) of voucher offers, using the token, token secret and phone number from shared
	 * preferences. The caller's adapter receives the result.
	 */
	private void getVocherData(
			LongTimeTaskAdapter<ReviewItemListBean> getVoucherMarketingAdapter) {
		if (shop.isFavourite()) {
			iv_good_serach_collect
					.setBackgroundResource(R.drawable.shop_colled);
		} else {
			iv_good_serach_collect.setBackgroundResource(R.drawable.collection);
		}
		
		webGetData.getVoucherMarketing(CommonUtils.getSharedPreference(
				getApplicationContext(), "token"), CommonUtils.getSharedPreference(
				getApplicationContext(), "token_secret"), CommonUtils.getSharedPreference(
				getApplicationContext(), "phone_num"), 1, shopId, 1, 50, getVoucherMarketingAdapter).execute();
	}

	/**
	 * Sends two requests on every call: the goods page for the current categoryId, sortType,
	 * pageSize and currentPageIndex to the given callback, and the shop's category list to
	 * categoryAdapter. A refresh therefore reloads the categories as well.
	 */
	private void getData(LongTimeTaskAdapter<ShopGoodsBean> adapter) {
		isFavourite();
		webGetData.getGoodsList(categoryId, sortType, pageSize, currentPageIndex,
				shopId + "", adapter).execute();
		webGetData.getcategoryList(shopId+"", categoryAdapter).execute();

	}

	/**
	 * Linear scan that compares product ids with ==. It returns true on the first match, and false
	 * for an empty list.
	 */
	private boolean HasSaved(List<ProductBean> productList, ProductBean product) {
		for (ProductBean pro : productList) {
			if (pro.getProductId() == product.getProductId())
				return true;
		}
		return false;
	}

	/**
	 * The shop must already be set, because the station icon, sales and name lines read from it.
	 * showLoadingView comes near the end because it uses layout_loading, progressbar_loading,
	 * tv_loading_info and mPullToRefreshView, all of which are found above it.
	 */
	private void initView() {


		hideTitleBar() ;

		initListView();
		tv_vocher_take = (TextView) findViewById(R.id.tv_vocher_take);
		tv_vocher_take.setOnClickListener(this);
		rl_daijinquan_background = (RelativeLayout) findViewById(R.id.rl_daijinquan_background);
		
		gridView = (GridView) findViewById(R.id.searchPage_gridview);
		gridAdapter = new GoodsGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		iv_view_change = (ImageView) findViewById(R.id.iv_view_change);
		iv_view_change.setOnClickListener(this);
		
		rl_good_search_collect = (RelativeLayout) findViewById(R.id.rl_good_search_collect);
		rl_good_search_collect.setOnClickListener(this);

		im_back = (ImageView) findViewById(R.id.iv_arleft);
		im_back.setOnClickListener(this);

		searchPage_title_layout_category = (RelativeLayout) findViewById(R.id.searchPage_title_layout_category);

		searchPage_title_layout_area = (RelativeLayout) findViewById(R.id.searchPage_title_layout_area);
		searchPage_title_layout_area.setOnClickListener(this);// 默认排序
		tv_change_station = (TextView) findViewById(R.id.tv_change_station);
		tv_change_station.setOnClickListener(this);
		searchPage_title_btn_area = (TextView) findViewById(R.id.searchPage_title_btn_area);
		iv_good_serach_collect = (ImageView) findViewById(R.id.iv_good_serach_collect);
		
		
		rl_water_station = (RelativeLayout) findViewById(R.id.rl_water_station);
		rl_water_station.setOnClickListener(this);
		
		iv_shopping_car = (ImageView) findViewById(R.id.iv_shopping_car);
		iv_shopping_car.setOnClickListener(this);
		bt_shopcar_goods_num = (Button) findViewById(R.id.bt_shopcar_goods_num);
		// The cart badge and total come from values stored through CommonUtils. onResume and
		// addShoppingCarAdapter refresh them the same way.
		bt_shopcar_goods_num.setText(CommonUtils.getShopCarNum(getApplicationContext()) + "");
		tv_totle_price = (TextView) findViewById(R.id.tv_totle_price);
		tv_totle_price.setText( "¥" + CommonUtils.changeF2Y(CommonUtils.getShopCarPrice(getApplicationContext())));
		

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.searchPage_pull_refresh_view);
		// The list starts shown and the grid starts hidden.
		mPullToRefreshView.setVisibility(View.VISIBLE);

		layout_loading = (LinearLayout) findViewById(R.id.loading_layout);
		layout_loading.setOnClickListener(this);
		tv_loading_fail = (TextView) findViewById(R.id.loading_tv_fail);
		tv_loading_info = (TextView) findViewById(R.id.loading_tv_info);
		progressbar_loading = (ProgressBar) findViewById(R.id.loading_progress_loading);
		ll_searchPage_title_layout_category = (LinearLayout) findViewById(R.id.ll_searchPage_title_layout_category);

		et_search = (EditText) findViewById(R.id.et_search);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		
		gridview_pull_refresh_view = (PullToRefreshView) findViewById(R.id.gridview_pull_refresh_view);
		gridview_pull_refresh_view.setVisibility(View.GONE);
		
		ll_loading_progress = (LinearLayout) findViewById(R.id.ll_loading_progress);
		ll_loading_progress.setOnClickListener(this);
		iv_station_icon = (ImageView) findViewById(R.id.iv_station_icon);
		// The icon is loaded only when the image list exists, is non-empty and its first entry has
		// a URL; otherwise the layout's default stays.
		if (shop.getImageList() != null && shop.getImageList().size() > 0 && shop.getImageList().get(0).getUrl() != null) {
			afinal.display(iv_station_icon,  shop.getImageList().get(0).getUrl());
			
		}
		tv_station_saled = (TextView) findViewById(R.id.tv_station_saled);
		// Both text lines are left at their layout defaults when the shop lacks the value.
		if (shop.getMonthSailCount() != null) {
			tv_station_saled.setText("月售" + shop.getMonthSailCount() + "件") ;
		}
		tv_station_title_name = (TextView) findViewById(R.id.tv_station_title_name);
		tv_station_name = (TextView) findViewById(R.id.tv_station_name);
		if (shop.getMerchantName() != null) {
			tv_station_name.setText(shop.getMerchantName());
		}
		ll_station_address = (RelativeLayout) findViewById(R.id.ll_station_address);
		tv_cocher_money = (TextView) findViewById(R.id.tv_cocher_money);
		tv_vocher_title = (TextView) findViewById(R.id.tv_vocher_title);
		showLoadingView();
		initPopupWindow();
	}

	/**
	 * The activity listens for both item clicks and touches on the list. Touch handling in onTouch
	 * shows or hides the station and voucher bars as the user drags.
	 */
	private void initListView() {
		listview = (ListView) findViewById(R.id.searchPage_listview);
		listview.setOnItemClickListener(this);
		listview.setOnTouchListener(this) ;
		adapter = new GoodsAdapter(this);
		listview.setAdapter(adapter);
	}

	/**
	 * The popup spans the full screen width and is built as focusable. The three sort entries get
	 * ids 1, 2 and 3, which become sortType and match the branches in ListComparator.
	 */
	private void initPopupWindow() {

		int popupWindowWidth = DensityUtil.getWidth();

		//分类选经窗口
		View layout_category = View.inflate(this, R.layout.layout_category_popup2, null);

		layout_category.setFocusableInTouchMode(true);
		popupWindow_category = new PopupWindow(layout_category, popupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		lv_category = (ListView) layout_category.findViewById(R.id.category_popup_lv);

		orderby = new ArrayList<CategoryListBean>();
		CategoryListBean bean_price_asc = new CategoryListBean();
		bean_price_asc.setCategoryName("价格升序");
		bean_price_asc.setCategoryId(1);
		CategoryListBean bean_price_desc = new CategoryListBean();
		bean_price_desc.setCategoryName("价格降序");
		bean_price_desc.setCategoryId(2);
		CategoryListBean bean_sales = new CategoryListBean();
		bean_sales.setCategoryName("销量排序");
		bean_sales.setCategoryId(3);
		orderby.add(bean_price_asc);
		orderby.add(bean_price_desc);
		orderby.add(bean_sales);
	

}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arleft:
			finish();
			break;
		case R.id.tv_pay:
			startShoppCar();
			break;
		case R.id.rl_good_search_collect:
			// An already-collected shop only gets a toast and the filled icon. Otherwise a
			// progress dialog opens and collectShop reports to shopAdapter, which closes the
			// dialog.
			if (shop.isFavourite()) {
				mToast.showToast("该店铺已收藏");
				iv_good_serach_collect
						.setBackgroundResource(R.drawable.shop_colled);
			} else {
				MyUtil.showProgressDialog(GoodsSearchActivity.this);
				webGetData.collectShop(shop.getShopId() + "", CommonUtils.getSharedPreference(getApplicationContext(), "token"), CommonUtils.getSharedPreference(
						getApplicationContext(), "token_secret"), shopAdapter)
						.execute();
			}
			break;
		case R.id.iv_shopping_car:
			startShoppCar();
			break;
		// Opens the station picker and closes this screen, so returning does not land on the old
		// shop.
		case R.id.tv_change_station:
			startActivity(new Intent(getApplicationContext(),
					WaterStationActivity.class));
			finish();
			break;
		case R.id.rl_water_station:
			Intent mIntent= new Intent(GoodsSearchActivity.this, ShopDetaileActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("shop", shop);
			mIntent.putExtras(bundle);
			startActivity(mIntent);
			break;
		case R.id.tv_vocher_take:
			// Users who are not logged in go to login. Otherwise activityId is sent; it comes from
			// the voucher marketing response and stays 0 if none has arrived.
			if (!CommonUtils.isLoign(getApplicationContext())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				MyUtil.showProgressDialog(this);
				webGetData.getVoucherNew(CommonUtils.getSharedPreference(getApplicationContext(),
						"token"), CommonUtils.getSharedPreference(
						getApplicationContext(), "token_secret"), CommonUtils.getSharedPreference(
						getApplicationContext(), "phone_num"), activityId, getVoucherNewAdapter).execute();
			}
			break;
		case R.id.searchPage_title_layout_category:

			// A fresh adapter is built over categoryList on each open. A pick stores the category
			// id and reloads whichever view, grid or list, is showing.
			adapter_category = new PopupWindowListAdapter(GoodsSearchActivity.this, categoryList, new oncategoryClickCallback() {
				
				@Override
				public void onComplete(int id) {
					categoryId = id;
					if (isGridView) {
						gridrefreshListView(gridTakAdapter);
					} else {
						refreshListView(goodsAdapter);
					}
					popupWindow_category.dismiss() ;
				}
			});
			lv_category.setAdapter(adapter_category);
			showPopupWindow(searchPage_title_layout_category, popupWindow_category);
			break;
		case R.id.searchPage_title_layout_area:
			// A pick stores the sort type and requests a reload, and also sorts the products
			// already held so the list reorders at once. In list mode the reload set up by
			// refreshListView then replaces those products when goodsAdapter runs.
			adapter_orderby = new PopupWindowListAdapter(GoodsSearchActivity.this, orderby, new oncategoryClickCallback() {
				
				@Override
				public void onComplete(int id) {
					sortType = id;
					if (isGridView) {
						gridrefreshListView(gridTakAdapter);
					} else {
						refreshListView(goodsAdapter);
					}
					Comparator order = new ListComparator(id);
					Collections.sort(productBean, order);
					adapter.setData(productBean, new MyonItemClickCallback());
					adapter.notifyDataSetChanged();
					
					popupWindow_category.dismiss() ;
				}
			});
			lv_category.setAdapter(adapter_orderby);
			showPopupWindow(searchPage_title_layout_area, popupWindow_category);
			break;
		case R.id.iv_view_change:
			// Going back to the list runs a full refresh. Going to the grid requests page 1 of 50
			// into gridTakAdapter without showing the loading view.
			if (isGridView) {
				iv_view_change.setImageResource(R.drawable.hengxiang);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				gridview_pull_refresh_view.setVisibility(View.GONE);
				isGridView = false;
				refreshListView(goodsAdapter);
			} else {
				iv_view_change.setImageResource(R.drawable.shuxiang);
				mPullToRefreshView.setVisibility(View.GONE);
				gridview_pull_refresh_view.setVisibility(View.VISIBLE);
				isGridView = true;
				webGetData.getGoodsList(categoryId, sortType, 50, 1, shopId + "", gridTakAdapter).execute();
			}
			break;
		case R.id.loading_layout:
			// Only after a failure (the spinner is hidden); a tap while loading sends no second request.
			if (progressbar_loading.getVisibility() == View.GONE) {
				refreshListView(goodsAdapter);
			}
			break;
		default:
			break;
		}
	}
	


	/**
	 * Broadcasts IndexActivity.TAB2CAR, then finishes this screen, plus CollectActivity if it is
	 * open and not already finishing, so the user lands back on the main screen's cart tab.
	 */
	private void startShoppCar() {
		Intent intent = new Intent();
		intent.setAction(IndexActivity.TAB2CAR);
		sendBroadcast(intent);
		finish();
		if (CollectActivity.instance != null && !CollectActivity.instance.isFinishing()) {
			CollectActivity.instance.finish();
		}
	}
	
	private boolean isGridView;
	/**
	 * Toggles the popup. When showing, it anchors below v and installs a touch listener that
	 * closes the window on any touch reaching the content view itself.
	 */
	public void showPopupWindow(View v, final PopupWindow popupWindow){
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}else{
			popupWindow.showAsDropDown(v, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.update();
			popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.setFocusable(false); 
					popupWindow.dismiss() ;
					return true;
				}
			});
		}
	}
	

	
	/**
	 * A response with error info only shows that message. On success it broadcasts "goods_delete"
	 * with type "refresh", then raises the stored cart count by one and the stored total by
	 * price_collect. For example, a count of 2 and a total of 1500 with price_collect 800 become 3
	 * and 2300, and the badge and total label are redrawn.
	 */
	private LongTimeTaskAdapter<HttpStatusBean> addShoppingCarAdapter = new LongTimeTaskAdapter<HttpStatusBean>() {

		@Override
		public void OnComplete(HttpStatusBean... result) {
			MyUtil.dismisProgressDialog();
			if (result[0].getErrorInfo() != null) {
				mToast.showToast(result[0].getErrorInfo());
			} else {
				Intent intent = new Intent();
				intent.setAction("goods_delete");
				intent.putExtra("type", "refresh");
				sendBroadcast(intent);
				mToast.showToast("加入购物车成功");
				CommonUtils.saveShopCarNum(getApplicationContext(), CommonUtils.getShopCarNum(getApplicationContext()) + 1);
				CommonUtils.saveShopCarPrice(getApplicationContext(), CommonUtils.getShopCarPrice(getApplicationContext()) + price_collect);
				bt_shopcar_goods_num.setText( CommonUtils.getShopCarNum(getApplicationContext()) + "");
				tv_totle_price.setText( "¥" + CommonUtils.changeF2Y(CommonUtils.getShopCarPrice(getApplicationContext())));
			}

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("网络不好，请重试");
		}
	};
	/**
	 * Status 200 means the shop was just collected and 400 that it already was; both show the
	 * filled icon. Other codes only close the dialog.
	 */
	private LongTimeTaskAdapter<Integer> shopAdapter = new LongTimeTaskAdapter<Integer>() {

		@Override
		public void OnComplete(Integer... result) {
			MyUtil.dismisProgressDialog();
			if (result[0] == 200) {
				mToast.showToast("收藏成功");
				iv_good_serach_collect
						.setBackgroundResource(R.drawable.shop_colled);
			} else if (result[0] == 400) {
				mToast.showToast("该店铺已收藏");
				iv_good_serach_collect
						.setBackgroundResource(R.drawable.shop_colled);
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("收藏失败");
		}

	};
	/**
	 * Only the first offer is used: its activityId, value and title fill the banner. An empty or
	 * missing offer list hides the banner, and a null result leaves everything unchanged.
	 */
	private LongTimeTaskAdapter<ReviewItemListBean> getVoucherMarketingAdapter = new LongTimeTaskAdapter<ReviewItemListBean>() {

		@Override
		public void OnComplete(ReviewItemListBean... result) {
			if (result[0] != null) {
				reviewItemListBean = result[0];
				if (reviewItemListBean.getVoucherMarketingInfoList() != null && reviewItemListBean.getVoucherMarketingInfoList().size() > 0) {
					activityId = reviewItemListBean.getVoucherMarketingInfoList().get(0).getActivityId();
					rl_daijinquan_background.setVisibility(View.VISIBLE);
					tv_cocher_money.setText("¥" + CommonUtils.changeF2Y(reviewItemListBean.getVoucherMarketingInfoList().get(0).getValue()));
					tv_vocher_title.setText(reviewItemListBean.getVoucherMarketingInfoList().get(0).getTitle());
				} else {
					rl_daijinquan_background.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void OnError(String message) {
		}

	};
	/**
	 * Closes the progress dialog in every case; the server's error info is shown if present,
	 * otherwise a success toast.
	 */
	private LongTimeTaskAdapter<VoucherTakeBean> getVoucherNewAdapter = new LongTimeTaskAdapter<VoucherTakeBean>() {

		@Override
		public void OnComplete(VoucherTakeBean... result) {
			MyUtil.dismisProgressDialog();
			if (result[0].getErrorInfo() != null) {
				mToast.showToast(result[0].getErrorInfo());
			} else {
				mToast.showToast("领取代金券成功");
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();

		}

	};
	/**
	 * Handles each list-mode goods response. Header and footer refresh states are closed according
	 * to the flags, and a response with error info only toasts. Otherwise the new page is appended
	 * to productBean. A refresh that returns no products leaves productBean empty and shows the
	 * "暂无商品" empty state instead of the list.
	 */
	private LongTimeTaskAdapter<ShopGoodsBean> goodsAdapter = new LongTimeTaskAdapter<ShopGoodsBean>() {

		@Override
		public void OnComplete(ShopGoodsBean... result) {
			if (result[0] != null) {
				if (isRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					isRefresh = false;
					productBean.clear();
				}
				if (isLoadingMore) {
					mPullToRefreshView.onFooterRefreshComplete();
					isLoadingMore = false;
				}
				layout_loading.setVisibility(View.GONE);
				if (result[0].getErrorInfo() != null) {
					mToast.showToast(result[0].getErrorInfo());
				} else {
						productBean_more.clear();
						goodsBean = result[0];
						productBean_more.addAll(goodsBean.getProductList());
						productBean.addAll(productBean_more);
						// Because productBean was cleared when isRefresh was set, a size of 0 here
						// means the current filter has no goods at all.
						if (productBean.size() == 0) {
							layout_loading.setVisibility(View.VISIBLE);
							mPullToRefreshView.setVisibility(View.GONE);
							ll_loading_progress.setVisibility(View.GONE);
							tv_loading_fail.setVisibility(View.VISIBLE);
							tv_loading_fail.setText("暂无商品");
						} else {
							adapter.setData(productBean,  new MyonItemClickCallback());
							mPullToRefreshView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
							// The header pull listener is registered again on every successful
							// load; pulling it triggers a full refresh through goodsAdapter.
							mPullToRefreshView
							.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
								@Override
								public void onHeaderRefresh(
										PullToRefreshView view) {
										refreshListView(goodsAdapter);
								}
							});
				}
				}

			}
		}

		@Override
		public void OnError(String message) {
			// Brings back the loading layout with the spinner hidden and the failure text shown.
			// The hidden spinner is what the loading_layout click checks before retrying.
			layout_loading.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
			progressbar_loading.setVisibility(View.GONE);
			tv_loading_info.setText("网络不好，请重试");
			tv_loading_fail.setVisibility(View.VISIBLE);

		}
	};
	/**
	 * The grid keeps its own product lists. Each grid response replaces them whole, with no
	 * paging.
	 */
	public ArrayList<ProductBean> gridProductBean = new ArrayList<ProductBean>();
	public ArrayList<ProductBean> gridProductBean_more = new ArrayList<ProductBean>();
	/**
	 * Clears both grid lists, copies in the response's products and redraws the grid. Unlike
	 * goodsAdapter it does not check error info and has no OnError override.
	 */
	private LongTimeTaskAdapter<ShopGoodsBean> gridTakAdapter = new LongTimeTaskAdapter<ShopGoodsBean>() {

		@Override
		public void OnComplete(ShopGoodsBean... result) {
			if (result[0] != null) {
				gridProductBean_more.clear();
				gridProductBean.clear();
					goodsBean = result[0];
					gridProductBean_more.addAll(goodsBean.getProductList());
					
					gridProductBean.addAll(gridProductBean_more);
					gridAdapter.setData(gridProductBean, new MyonItemClickCallback());
					gridAdapter.notifyDataSetChanged();


				}

		}

	};


	/**
	 * Always asks for page 1 with 50 items. It shows no loading view, touches no list flags and
	 * does not reload categories.
	 */
	private void gridrefreshListView(LongTimeTaskAdapter<ShopGoodsBean> adapter) {
		webGetData.getGoodsList(categoryId, sortType, 50, 1, shopId + "", adapter).execute();
	}
	/**
	 * The flags must be set before getData, because goodsAdapter reads them when the response
	 * arrives: isRefresh makes it clear the old products, and isLoadingMore false skips the footer
	 * completion.
	 */
	private void refreshListView(LongTimeTaskAdapter<ShopGoodsBean> adapter) {
		showLoadingView();
		currentPageIndex = 1;
		isRefresh = true;
		isLoadingMore = false;
		getData(adapter);
	}

	/**
	 * Hides the list while the spinner and the "努力加载中..." text are shown; goodsAdapter hides this
	 * layout again on success.
	 */
	private void showLoadingView() {
		layout_loading.setVisibility(View.VISIBLE);
		progressbar_loading.setVisibility(View.VISIBLE);
		mPullToRefreshView.setVisibility(View.GONE);
		tv_loading_info.setText("努力加载中...");
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bt_shopcar_goods_num.setText(CommonUtils.getShopCarNum(getApplicationContext()) + "");
		tv_totle_price.setText("¥" + CommonUtils.changeF2Y(CommonUtils.getShopCarPrice(getApplicationContext())));
		isFavourite();
	}

	private void isFavourite() {
	}
	private ImageView iv_good_serach_collect;
	private ShopList shop;
	private TextView tv_pay;

	/**
	 * Returns false, so the list still scrolls and handles clicks. Example: down at y=500 and up
	 * at y=380 gives -120, below -100, so the bars hide. Up at y=560 gives +60: that shows the
	 * bars when the first visible row is 0, and does nothing otherwise, since 60 is not above
	 * MOVE_DISTANCE.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final float y = event.getY();
        final int action = event.getAction();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMotionY = y;
                break;

            case MotionEvent.ACTION_UP:
            	mDeltaY = (int) (y - mMotionY);
            	if (mDeltaY > 0 && listview.getFirstVisiblePosition() == 0) {
            		showCatergryBar();
            	} else if (mDeltaY < -MOVE_DISTANCE) {
            		hideCatergryBar();
            	} else if (mDeltaY > MOVE_DISTANCE) {
            		showCatergryBar();
            	}
            	break;
        }
		return false;
	}
	
	/**
	 * Acts when either bar is hidden. The station bar is always shown, while the voucher banner is
	 * shown only when a voucher activity was loaded (activityId is not 0).
	 */
	public void showCatergryBar() {
		if ((rl_water_station != null && rl_water_station.getVisibility() == View.GONE)
				|| (rl_daijinquan_background != null && rl_daijinquan_background.getVisibility() == View.GONE)) {
			rl_water_station.setVisibility(View.VISIBLE);
			if (activityId == 0) {
				rl_daijinquan_background.setVisibility(View.GONE);
			} else {
				rl_daijinquan_background.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Acts when either bar is visible and hides the station bar, but the voucher banner still
	 * follows activityId: it stays visible whenever a voucher activity exists.
	 */
	private void hideCatergryBar() {
		if ((rl_water_station != null && rl_water_station.getVisibility() == View.VISIBLE)
				|| (rl_daijinquan_background != null && rl_daijinquan_background.getVisibility() == View.VISIBLE)) {
			rl_water_station.setVisibility(View.GONE);
			if (activityId == 0) {
				rl_daijinquan_background.setVisibility(View.GONE);
			} else {
				rl_daijinquan_background.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens the detail screen with the tapped product and the shop, both passed as Serializable
	 * extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the grid shows its own product list
		ProductBean product = (parent == gridView ? gridProductBean : productBean).get(position);
		Intent intent = new Intent(this, GoodsDetaileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("product", product);
		bundle.putSerializable("shop", shop);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private LongTimeTaskAdapter<Boolean> deleteShoppingCarAdapter = new LongTimeTaskAdapter<Boolean>() {

		@Override
		public void OnComplete(Boolean... result) {
		}

		@Override
		public void OnError(String message) {
		}

	};
	/**
	 * A null result or an error leaves categoryList unset and the category header without a click
	 * listener.
	 */
	private LongTimeTaskAdapter<CategoryBean> categoryAdapter = new LongTimeTaskAdapter<CategoryBean>() {

		@Override
		public void OnComplete(CategoryBean... result) {
			if (result[0] != null) {
				categoryList = result[0].getCategoryList();
				// The category header is only clickable once a category list has arrived, so the
				// popup never opens with a null categoryList.
				searchPage_title_layout_category.setOnClickListener(GoodsSearchActivity.this);
			}
		}

		@Override
		public void OnError(String message) {
			
		}
	};

	/**
	 * Type 1 sorts by price ascending, 2 by price descending and 3 by sales count ascending; any
	 * other type makes all items equal, and Collections.sort, being stable, keeps the current
	 * order. Example: prices 300 and 120 under type 1 give 300 - 120 = 180, positive, so the 120
	 * item comes first.
	 */
	public class ListComparator implements Comparator<ProductBean> {
	    int type;
	    public ListComparator(int type) {
	    	this.type = type;
		}

		public int compare(ProductBean o1, ProductBean o2) {
			int i = 0;
			if (type == 1) {
				i = (int) (o1.getPrice() - o2.getPrice());
			} else if (type == 2) {
				i = (int) (o2.getPrice() - o1.getPrice());
			} else if (type == 3) {
				i = o1.getSalesCnt() - o2.getSalesCnt();
			}
			return i;
	    }
	}
	
	
	/**
	 * Users who are not logged in are sent to login. Otherwise one unit of the product is sent to
	 * the cart with the stored credentials, the product id, the shop id and name, and its price.
	 * The price is kept in price_collect so addShoppingCarAdapter can add it to the stored total
	 * on success.
	 */
	private class MyonItemClickCallback implements onItemClickCallback {

		@Override
		public void onComplete(ProductBean product) {
			if (!CommonUtils.isLoign(getApplicationContext())) {
				startActivity(new Intent(GoodsSearchActivity.this, LoginActivity.class));
			} else {
				MyUtil.showProgressDialog(GoodsSearchActivity.this);
				webGetData.addShoppingCar(
						CommonUtils.getSharedPreference(getApplicationContext(), "phone_num"),
						CommonUtils.getSharedPreference(getApplicationContext(), "token"), 
						CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"),
						0, product.getProductId(), shopId, product.getShopName(),
						product.getPrice(), 1, 7, preferentialId,
						addShoppingCarAdapter).execute();
				price_collect = product.getPrice();
			}
			
		}

	}
	
	
}
