/*
 * Runs the home ordering screen: a delivery-address bar, a single-page banner that shows the
 * water-station count, and an order button. When the view is built, it asks WebGetData for the
 * default address (only when logged in; otherwise the text comes from AreaHelper), the nearest
 * shop and the home image data. Each answer lands in a LongTimeTaskAdapter callback that updates
 * views or fields. Address changes come from AddressSerachActivity or the "shop_change" broadcast;
 * they are written to AreaHelper and trigger a new nearest-shop request. The order button opens
 * GoodsSearchActivity only once nearestShop is set.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.AddressSerachActivity;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.HomeImageBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.DensityUtil;
import com.brisaria.hbsongshui.views.MyImageView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import net.tsz.afinal.FinalBitmap;

public class OrderFrag extends Fragment implements View.OnClickListener {

	private ViewGroup group;
	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	private ImageView[] tips;
	private View[] mImageViews;
	private Button btn_order;
	private static String TAG = "OrderFrag";
	public static int ADDRESS_SEARCH = 1;
	public static int STATION_SEARCH = 2;
	public static int GOODS_SEARCH = 2;

	private FinalBitmap afinal;
	private MyImageView imageView;
	private TextView ps_address;
	private ShopList shop;

	private OrderReceiver receiver;
	public static String defalt_address_refresh = "defalt_address_refresh";// 重新加载默认地址广播
	/**
	 * Count from the home image result, pushed into the banner view.
	 */
	private long waterStationCount;

	private AddressBean showAddress;

	private RelativeLayout rl_shaddress;

	/**
	 * Last shop returned by getNearestShop; it stays null until a non-null answer arrives, and the
	 * order button checks it.
	 */
	private ShopList nearestShop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// webGetData must exist before onCreateView, since initView starts requests through it.
		webGetData = new WebGetData();
		afinal = FinalBitmap.create(getActivity());
		// Registered here and unregistered in onDestroy, matching the fragment's lifetime rather
		// than its view's.
		receiverRegist();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private WebGetData webGetData;

	private LongTimeTaskAdapter<HomeImageBean> imagAdapter = new LongTimeTaskAdapter<HomeImageBean>() {

		@Override
		public void OnComplete(HomeImageBean... result) {
			// imageView is created by loadLocalimg, which initView calls before getImage, so it
			// exists when this result arrives.
			if (result[0] != null) {
				waterStationCount = result[0].getWaterStationCount();
				imageView.setStationCount(waterStationCount);// 设置水站个数
			}
		}

		@Override
		public void OnError(String message) {
			// A failed request is simply sent again by calling getImage.
			getImage();
		}
	};
	private LongTimeTaskAdapter<AddressBean> defaltAddressAdapter = new LongTimeTaskAdapter<AddressBean>() {
		@Override
		public void OnComplete(AddressBean... result) {
			// Only when getIsDefault() is non-zero is the returned address stored in AreaHelper
			// and shown; otherwise the location text is shown.
			if (result[0] != null && result[0].getIsDefault() != 0) {
				AreaHelper.setAddressBean(result[0]);
				ps_address.setText(result[0].getFullAddress());
			} else {
				ps_address.setText(AreaHelper.getLocationInfo());
			}
			// Asked again after the address is stored, so the shop lookup uses the updated
			// AreaHelper values.
			getNearestShop();
		}

		@Override
		public void OnError(String message) {
			// On failure only the text falls back; no new shop request is made here.
			ps_address.setText(AreaHelper.getLocationInfo());
		}
	};
	private LongTimeTaskAdapter<ShopList> nearestShopAdapter = new LongTimeTaskAdapter<ShopList>() {

		@Override
		public void OnComplete(ShopList... result) {
			// A null answer keeps any shop found earlier.
			if (result[0] != null) {
				nearestShop = result[0];
			}

		}
	};

	/**
	 * 发送广播
	 */
	private void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("order_shop_change");
		// setPackage limits delivery to receivers in this app; the extra carries the address
		// currently shown.
		intent.setPackage(getActivity().getPackageName());
		Bundle bundle = new Bundle();
		bundle.putString("address", ps_address.getText().toString());
		intent.putExtras(bundle);
		getActivity().sendBroadcast(intent);
	}

	// 注册广播
	private void receiverRegist() {
		receiver = new OrderReceiver();
		IntentFilter filter = new IntentFilter("shop_change");
		IntentFilter filter_defalt_address_refresh = new IntentFilter(defalt_address_refresh);
		// One receiver listens on both actions; onReceive tells them apart by action.
		getActivity().registerReceiver(receiver, filter);
		getActivity().registerReceiver(receiver, filter_defalt_address_refresh);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_order1, null);
		initView(view);
		return view;
	}

	private void getDefaultAddress() {
		webGetData.getDefaultAddress(CommonUtils.getSharedPreference(getActivity(), "token"), CommonUtils.getSharedPreference(getActivity(), "token_secret"),
				defaltAddressAdapter).execute();
	}

	/**
	 * 加载本地图片
	 */
	private void loadLocalimg() {
		mImageViews = new View[1];
		imageView = new MyImageView(getActivity());
		mImageViews[0] = imageView;
		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		btn_order = (Button) view.findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);

		rl_shaddress = (RelativeLayout) view.findViewById(R.id.rl_shaddress);
		rl_shaddress.setOnClickListener(this);

		group = (ViewGroup) view.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) view.findViewById(R.id.goods_viewpager);

		ps_address = (TextView) view.findViewById(R.id.tv_address);
		// When logged in, the default address is fetched and shown when it returns; otherwise the
		// located address is shown at once.
		if (CommonUtils.isLoign(getActivity())) {
			// 登陆状态
			getDefaultAddress();
		} else {
			ps_address.setText(AreaHelper.getLocationInfo());
		}
		// This runs in both cases, so a logged-in user triggers it here and again once the default
		// address arrives.
		getNearestShop();
		// loadLocalimg must precede getImage because the image callback writes into the banner
		// view it creates.
		loadLocalimg();
		getImage();
	}

	/**
	 * 获取首页图片
	 */
	private void getImage() {
		// The city code from AreaHelper must be numeric text, or parseInt throws before the
		// request starts.
		webGetData.getHomeImage(DensityUtil.getScreenDpi(), Integer.parseInt(AreaHelper.getCityCode()), imagAdapter).execute();
	}

	/**
	 * 获取最近的配送商
	 */
	private void getNearestShop() {
		if (CommonUtils.isLoign(getActivity())) {
			// Logged-in requests carry the stored token and phone number; guests send null for
			// both.
			webGetData.getNearestShop(
					CommonUtils.getSharedPreference(getActivity(), "token"), CommonUtils.getSharedPreference(getActivity(), "phone_num"), AreaHelper.getLocationX(),
					AreaHelper.getLocationY(), AreaHelper.getDistrict(), AreaHelper.getAddress(), AreaHelper.getCityCode(), 1, 1, nearestShopAdapter).execute();
		} else {
			webGetData.getNearestShop(null, null, AreaHelper.getLocationX(), AreaHelper.getLocationY(), AreaHelper.getDistrict(), AreaHelper.getAddress(),
					AreaHelper.getCityCode(), 1, 1, nearestShopAdapter).execute();
		}

	}

	@Override
	public void onClick(View v) {
		Intent inten = null;
		switch (v.getId()) {

		case R.id.rl_shaddress:
			inten = new Intent(getActivity(), AddressSerachActivity.class);
			inten.putExtra("serch_address", ps_address.getText().toString());
			// The address screen is opened for a result, with the current text as its starting
			// query.
			startActivityForResult(inten, ADDRESS_SEARCH);
			break;
		case R.id.btn_order:
			// An empty address only shows a toast; a missing shop triggers a new lookup, and the
			// user must tap again once it arrives.
			if (ps_address.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "请选择送水位置", Toast.LENGTH_SHORT).show();
			} else {
				if (nearestShop != null) {
					// 跳转
					Intent intent = new Intent(getActivity(), GoodsSearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("shop", nearestShop);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					getNearestShop();
				}

			}

			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The resultCode, not the requestCode, is compared with ADDRESS_SEARCH (1), so the address
		// screen must finish with result code 1.
		if (resultCode == ADDRESS_SEARCH) {

			String address = data.getStringExtra("address");

			if (!TextUtils.isEmpty(address)) {
				ps_address.setText(address);
				sendBroadCast();
			}
			// AreaHelper and the shop lookup are updated even when the returned address is empty,
			// while the text and the broadcast need a non-empty one.
			AreaHelper.setAddress(address);
			getNearestShop();
		}

	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always 1, since loadLocalimg creates a one-element array.
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The modulo maps any position onto the array; with one view, every position maps to
			// index 0.
			container.removeView(mImageViews[position % mImageViews.length]);

		}

		/**
		 * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// A View may have only one parent, so it is detached from any earlier container before
			// being added again.
			final ViewGroup parent = (ViewGroup) mImageViews[position % mImageViews.length].getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
			mImageViews[position % mImageViews.length].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			return mImageViews[position % mImageViews.length];
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}
	}

	public class OrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("shop_change")) {
				// The broadcast must carry an "address" extra; it becomes the new AreaHelper
				// address and the shown text, and then the nearest shop is requested again.
				String address = intent.getExtras().getString("address");
				AreaHelper.setAddress(address);
				ps_address.setText(address);
				getNearestShop();
			} else if (intent.getAction().equals(defalt_address_refresh)) {
				// Re-fetches the default address, whose callback in turn requests the nearest shop
				// again.
				getDefaultAddress();
			}
		}
	}
}
