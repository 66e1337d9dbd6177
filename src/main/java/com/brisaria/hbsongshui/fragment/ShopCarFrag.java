/*
 * Shows the logged-in user's shopping cart, grouped by shop, and lets the user pay for or delete
 * the selected items. getData sends the stored token pair to WebGetData; `adapter` then rebuilds
 * one ShoppingCarListView per shop in ll_shopping_car and keeps them in shopList. Totals,
 * selection and select-all all work through shopList. The pay button either deletes the selection
 * or submits it for checkout, depending on the static isEditClick that setCarEditStatus sets. A
 * receiver registered in onCreate and unregistered in onDestroy lets other screens trigger a
 * delete or a reload, and a finished delete reloads the cart.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.LoginActivity;
import com.brisaria.hbsongshui.activity.OrderEnsureActivity;
import com.brisaria.hbsongshui.activity.ShoppingCarActivity;
import com.brisaria.hbsongshui.bean.CartInfosBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.OderEnsureListBean;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.ShoppingCarListBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.ShoppingCarListView;
import com.brisaria.hbsongshui.views.TitleBar;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

public class ShopCarFrag extends Fragment implements View.OnClickListener {
	protected TitleBar titleBar;
	/**
	 * Sum of the selected prices in the unit that CommonUtils.changeF2Y converts; getToTleFee
	 * resets it to zero and rebuilds it on every call.
	 */
	private long totle_fee;
	private TextView tv_shoppingcar_totle_price;
	private LinearLayout ll_shopping_car;
	/**
	 * Static so that the static setCarEditStatus can switch modes without a fragment reference;
	 * onClick reads it to pick deletion over checkout.
	 */
	public static boolean isEditClick;
	/**
	 * Static for setCarEditStatus; it holds the button of whichever instance last ran initView.
	 */
	public static TextView tv_pay;
	private WebGetData webGetData;
	private CartInfosBean data;
	private List<ProductBean> productList;
	private ImageView iv_select_all;
	// 购物车显示布局容器
	private ShoppingCarListView listView;
	/** 标记全选状态 **/
	private boolean selectAll = true;
	private ListView ll_shop_car_list;
	public static final int TAG_BACK = 1;
	private GoodDeleteReceiver receiver;
	private LinearLayout ll_shoppingcar_pay;
	private LinearLayout layout_loading;
	private LinearLayout ll_loading_progress;
	private TextView tv_loading_info;
	private TextView tv_loading_fail;
	private ProductBean productBean;
	private ShopList shop;
	private List<ProductBean> selectList = new ArrayList<ProductBean>();
	private ProductBean mproduct;
	private boolean isAdapterSelectALL;
	private onItemClickCallback shopClickCallback;
	private ProgressBar progressbar_loading;
	/**
	 * Holds one view per shop from the latest load, in the same order as the server's list; each
	 * load clears and rebuilds it.
	 */
	private ArrayList<ShoppingCarListView> shopList = new ArrayList<ShoppingCarListView>();
	/**
	 * getData always asks for page 1 at this size, and no later page is requested here.
	 */
	private int pageSize = 20;// 分页加载每页条数
	/**
	 * Item count summed over all shop views and saved as the cart count; for example, shops with 3
	 * and 2 items give 5.
	 */
	private int car_num;
	/**
	 * Handles the result of getData: it rebuilds the shop views, or shows the empty state and
	 * zeroes the saved count and price.
	 */
	private LongTimeTaskAdapter<ShoppingCarListBean> adapter = new LongTimeTaskAdapter<ShoppingCarListBean>() {

		public void OnComplete(final ShoppingCarListBean... result) {
			ll_shopping_car.removeAllViews();
			shopList.clear();
			// Reads result[0] without a null check, so the request must deliver one bean.
			if (result[0].getCartInfos().size() != 0) {
				car_num = 0;
				layout_loading.setVisibility(View.GONE);
				data = result[0].getCartInfos().get(0);
				ArrayList<CartInfosBean> cartInfos = result[0].getCartInfos();
				for (int i = 0; i < cartInfos.size(); i++) {

					ShoppingCarListView listView = new ShoppingCarListView(
							getActivity());
					listView.setData(cartInfos.get(i), shopClickCallback);
					ll_shopping_car.addView(listView);
					shopList.add(listView);
					car_num = car_num + listView.getItemNum();
				}
				CommonUtils.saveShopCarNum(getActivity()
						.getApplicationContext(), car_num);
				// Called only after every view is added, because the total is read from shopList.
				getToTleFee();
			} else {
				// Hides the pay bar; getToTleFee makes it visible again after the next non-empty
				// load.
				ll_shoppingcar_pay.setVisibility(View.GONE);
				layout_loading.setVisibility(View.VISIBLE);
				ll_loading_progress.setVisibility(View.GONE);
				tv_loading_fail.setVisibility(View.VISIBLE);
				tv_loading_fail.setText("购物车为空");
				CommonUtils.saveShopCarNum(getActivity()
						.getApplicationContext(), 0);
				CommonUtils.saveShopCarPrice(getActivity()
						.getApplicationContext(), 0);
			}

		}

		@Override
		public void OnError(String message) {
			// Leaves the overlay up with failure text; ll_loading_progress is still visible from
			// showLoadingView, so tapping it retries.
			layout_loading.setVisibility(View.VISIBLE);
			progressbar_loading.setVisibility(View.GONE);
			tv_loading_info.setText("加载失败");
			tv_loading_fail.setVisibility(View.VISIBLE);
		}

	};
	/**
	 * After a delete, it reloads the whole cart so the shop views and totals match the server
	 * instead of being patched locally.
	 */
	private LongTimeTaskAdapter<HttpStatusBean> deleteShoppingCarAdapter = new LongTimeTaskAdapter<HttpStatusBean>() {

		public void OnComplete(final HttpStatusBean... result) {
			MyUtil.dismisProgressDialog();
			getData();
		}

	};
	/**
	 * Passes the server's checkout reply to OrderEnsureActivity under the "cartInfos" key.
	 */
	private LongTimeTaskAdapter<OderEnsureListBean> saveCarAdapter = new LongTimeTaskAdapter<OderEnsureListBean>() {

		@Override
		public void OnComplete(OderEnsureListBean... result) {
			MyUtil.dismisProgressDialog();
			OderEnsureListBean cartInfos = result[0];
			Intent intent = new Intent(getActivity(), OrderEnsureActivity.class);
			Bundle mbundle = new Bundle();
			mbundle.putSerializable("cartInfos", cartInfos);
			intent.putExtras(mbundle);
			startActivity(intent);
		}
	};
	public static ShoppingCarActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		webGetData = new WebGetData();

		// 实现接口添加数量
		shopClickCallback = new onItemClickCallback() {

			@Override
			public void onComplete() {
				getToTleFee();
			}
		};
		receiverRegist();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_shopping_car, null);
		initView(root);
		// When the user is not logged in, it opens login with request code TAG_BACK and shows a
		// prompt in the overlay instead of loading.
		if (!CommonUtils.isLoign(getActivity().getApplicationContext())) {
			startActivityForResult(new Intent(getActivity(),
					LoginActivity.class), TAG_BACK);
			layout_loading.setVisibility(View.VISIBLE);
			ll_loading_progress.setVisibility(View.GONE);
			tv_loading_fail.setVisibility(View.VISIBLE);
			tv_loading_fail.setText("请先登录");
		} else {
			refreshListView();
		}
		return root;
	}

	/**
	 * The token and token_secret come from shared preferences; the reply arrives in `adapter`.
	 */
	private void getData() {
		webGetData.getShoppingList(
				CommonUtils.getSharedPreference(getActivity(), "token"),
				CommonUtils.getSharedPreference(getActivity(), "token_secret"),
				"", pageSize, 1, adapter).execute();
	}

	public interface onItemClickCallback {
		void onComplete();
	}

	private void initView(View root) {
		iv_select_all = (ImageView) root.findViewById(R.id.iv_select_all);
		iv_select_all.setOnClickListener(this);
		tv_pay = (TextView) root.findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		ll_shopping_car = (LinearLayout) root
				.findViewById(R.id.ll_shopping_car);
		tv_shoppingcar_totle_price = (TextView) root
				.findViewById(R.id.tv_shoppingcar_totle_price);
		ll_shoppingcar_pay = (LinearLayout) root
				.findViewById(R.id.ll_shoppingcar_pay);
		layout_loading = (LinearLayout) root.findViewById(R.id.loading_layout);
		layout_loading.setOnClickListener(this);
		tv_loading_fail = (TextView) root.findViewById(R.id.loading_tv_fail);
		tv_loading_info = (TextView) root.findViewById(R.id.loading_tv_info);
		progressbar_loading = (ProgressBar) root
				.findViewById(R.id.loading_progress_loading);
		ll_loading_progress = (LinearLayout) root
				.findViewById(R.id.ll_loading_progress);
		ll_loading_progress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshListView();
			}
		});
	}

	/**
	 * Adds getShopSelectedPrice from every shop view. For example, 1250 and 300 give 1550, which
	 * changeF2Y formats for the label before the total is saved through CommonUtils.
	 */
	private void getToTleFee() {
		ll_shoppingcar_pay.setVisibility(View.VISIBLE);
		totle_fee = 0;
		for (ShoppingCarListView list : shopList) {
			totle_fee += list.getShopSelectedPrice();
		}
		String str_totle_fee = CommonUtils.changeF2Y(totle_fee);
		tv_shoppingcar_totle_price.setText("合计：¥" + str_totle_fee);
		CommonUtils.saveShopCarPrice(getActivity().getApplicationContext(),
				totle_fee);
	}

	/**
	 * @Description: 注册广播接收者
	 */
	private void receiverRegist() {
		receiver = new GoodDeleteReceiver();
		IntentFilter filter = new IntentFilter("goods_delete");
		getActivity().registerReceiver(receiver, filter);
	}

	// 动态处理按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// selectAll starts true, so the first tap clears every shop's selection. Each tap flips
		// the flag, swaps the icon, pushes the state to all shop views and then recomputes the
		// total.
		case R.id.iv_select_all:
			// 设置全选按钮并且计算价钱
			if (selectAll) {
				iv_select_all
						.setImageResource(R.drawable.shoppingcar_noselected);
				selectAll = false;
				setShopSelect(selectAll);
			} else {
				iv_select_all
						.setImageResource(R.drawable.address_selection);
				selectAll = true;
				setShopSelect(selectAll);
			}
			getToTleFee();
			break;
		case R.id.tv_pay:

			// Both deletion and checkout need a login, so this check runs before isEditClick is
			// read.
			if (!CommonUtils.isLoign(getActivity())) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			}
			// 下一步结算
			if (isEditClick) {
				deleteShoppingCar();
			} else {
				// Only shops with at least one selected item are included.
				ArrayList<CartInfosBean> cartInfos = getSelectedProduct();
				// An empty selection shows a toast and sends no request.
				if (cartInfos.size() == 0) {
					Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
				} else {
					MyUtil.showProgressDialog(getActivity());
					webGetData.saveShoppingCar(
							CommonUtils.getSharedPreference(getActivity(),
									"token"),
							CommonUtils.getSharedPreference(getActivity(),
									"token_secret"),
							CommonUtils.getSharedPreference(getActivity(),
									"phone_num"), cartInfos, saveCarAdapter)
							.execute();
					break;

				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 删除物品
	 */
	private void deleteShoppingCar() {
		MyUtil.showProgressDialog(getActivity());
		ArrayList<CartInfosBean> deleteModels = getSelectedProduct();
		webGetData.deleteShoppingCar(
				CommonUtils.getSharedPreference(getActivity(), "token"),
				CommonUtils.getSharedPreference(getActivity(), "token_secret"),
				CommonUtils.getSharedPreference(getActivity(), "phone_num"),
				" ", deleteModels, deleteShoppingCarAdapter).execute();

	}

	// 设置是否编辑商品
	public static void setCarEditStatus(boolean isEdit) {
		if (isEdit) {
			tv_pay.setText("删除");
			isEditClick = true;
		} else {
			tv_pay.setText("去结算");
			isEditClick = false;
		}

	}

	/**
	 * @Description: 得到已选中的列表
	 */
	private ArrayList<CartInfosBean> getSelectedProduct() {
		// Each shop view returns a CartInfosBean of its selected items. Shops with 2, 0 and 1
		// selected items yield a list of two.
		ArrayList<CartInfosBean> selected_list = new ArrayList<CartInfosBean>();
		for (ShoppingCarListView list : shopList) {
			if (list.getSelectedProduct().getItemList().size() > 0) {
				selected_list.add(list.getSelectedProduct());
			}
		}
		return selected_list;
	}

	/**
	 * @Description: 设置商家选择状态
	 */
	private void setShopSelect(boolean isAllSelect) {
		for (ShoppingCarListView list : shopList) {
			list.setShopSelect(isAllSelect);
		}
	}

	/**
	 * @Description: 刷新列表
	 */
	private void refreshListView() {
		// Shows the overlay before the request so the result handler can hide it or turn it into
		// the empty or failure state.
		showLoadingView();
		getData();
	}

	/**
	 * @Description: 显示加载布局
	 */
	private void showLoadingView() {
		layout_loading.setVisibility(View.VISIBLE);
		progressbar_loading.setVisibility(View.VISIBLE);
		ll_loading_progress.setVisibility(View.VISIBLE);
		tv_loading_info.setText("努力加载中...");
		tv_loading_fail.setVisibility(View.INVISIBLE);
	}

	/**
	 * Listens for the "goods_delete" action. A "type" extra of "delete" deletes the current
	 * selection, "refresh" reloads the cart, and any other value is ignored.
	 */
	public class GoodDeleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("type").equals("delete")) {
				deleteShoppingCar();
			} else if (intent.getStringExtra("type").equals(
					"refresh")) {
				getData();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives only as long as this
		// fragment.
		getActivity().unregisterReceiver(receiver);
	}

	/*
	 * 登录获得返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cart reloads only when the login screen returns the result code TAG_BACK.
		if (resultCode == TAG_BACK) {
			refreshListView();
		}

	}
}
