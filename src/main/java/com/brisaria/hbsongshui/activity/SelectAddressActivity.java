/*
 * Lets the user pick a delivery address and returns it to the caller. onCreate starts a location
 * request and loads saved addresses using the stored token pair and the area kept by AreaHelper.
 * Picking a row returns it with result code 2. The location callback hands off to a Handler, which
 * builds current_bean for the current-address row; a failed start is retried every 2000 ms.
 * Editing an address or using the current one opens AddDeliveryAddressActivity for a result, and
 * result code 1 reloads the list. The title's create action opens the same screen prefilled from
 * AreaHelper and closes this one.
 */
package com.brisaria.hbsongshui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.SelectAddressAdaoter;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.common.LocationHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseFragActivity implements AdapterView.OnItemClickListener ,OnTitleClickListner,View.OnClickListener{
	private ListView ll_ps_address;
	private SelectAddressAdaoter adapter;
	private TextView tv_current_address;
	private WebGetData webGetData;
	private List<AddressBean> addList;
	private LocationHelper locationHelper;
	private AddressBean current_bean;
	private int TAG_LOCATION=2;
	/**
	 * addList must be the same list the adapter shows, because onItemClick indexes it by row
	 * position.
	 */
	private LongTimeTaskAdapter<ArrayList<AddressBean>> addressadapter=new LongTimeTaskAdapter<ArrayList<AddressBean>>() {

		@Override
		public void OnComplete(ArrayList<AddressBean>... result) {
			MyUtil.dismisProgressDialog();
			addList = result[0];
			adapter.setData(addList);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("获取地址失败");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_select_address);
		// Location starts before the views exist. The fix reaches tv_current_address only through
		// a handler message, which runs on the main thread after onCreate returns.
		startLocation();
		initTitle();
		initView();
		webGetData=new WebGetData();
		getData();
	}

	/**
	 * Also called from onActivityResult, so each reload shows the dialog again and replaces the
	 * whole list.
	 */
	private void getData() {
		MyUtil.showProgressDialog(this);
		webGetData.getUsedAddress(CommonUtils.getSharedPreference(getApplicationContext(), "token"), AreaHelper.getLocationX(), AreaHelper.getLocationY(),
				CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"),AreaHelper.getCityCode(),
				addressadapter).execute();
		
	}

	private void initView() {
		ll_ps_address = (ListView) findViewById(R.id.ll_shouhuo_address);
		// The adapter receives MyitemClickListener, which opens the editor for whatever bean it is
		// given. A tap on a row itself goes to onItemClick instead.
		adapter = new SelectAddressAdaoter(this,new MyitemClickListener(), "SelectAddress");
		ll_ps_address.setAdapter(adapter);
		ll_ps_address.setOnItemClickListener(this);
		tv_current_address=(TextView) findViewById(R.id.tv_current_address);
		findViewById(R.id.rl_buyer_current_address).setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	private void initTitle() {
		setTitle("选择配送地址", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
		setTitleBarBackgroundColor("#F8F8F8");
		setRightTitleText("新建", 3);
		setRightTitleTextColor(R.color.black);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returns the chosen address to the caller as the serializable extra "address" with result
		// code 2, then closes this screen.
		AddressBean address=addList.get(position);
		Bundle bundle=new Bundle();
		bundle.putSerializable("address", address);
		Intent intent=new Intent();
		intent.putExtras(bundle);
		setResult(2, intent);
		finish();
	}
	@Override
	public void onTitleClicked(View view, int tagId) {
		super.onTitleClicked(view, tagId);
		switch (tagId) {
		// Tag 3 is the 新建 text. AreaHelper returns strings, so parseDouble and parseInt throw
		// NumberFormatException if any of them is empty or not numeric. Type 0 is sent here and
		// for the current-location row; type 1 is sent for an existing address.
		case 3:
			Intent intent=new Intent(SelectAddressActivity.this,AddDeliveryAddressActivity.class);
			intent.putExtra("from", "SelectAddress");
			Bundle bundle=new Bundle();
			AddressBean bean=new AddressBean();
			bean.setPosition_x(Double.parseDouble(AreaHelper.getLocationX()));
			bean.setPosition_y(Double.parseDouble(AreaHelper.getLocationY()));
			bean.setCityId(Integer.parseInt(AreaHelper.getCityCode()));
			bean.setProvinceId(Integer.parseInt(AreaHelper.getProvincedCode()));
			bean.setFullAddress(AreaHelper.getAddress());
			bundle.putSerializable("address", bean);
			intent.putExtras(bundle);
			intent.putExtra("type", 0);
			startActivity(intent);
			// Unlike the other two ways of opening the editor, this path finishes without waiting
			// for a result.
			finish();
			break;
			default :
				break;
		}

	}
	
	public interface itemClickListener{
		void oncomplete(AddressBean bean);
	}
	
	/**
	 * Opens the editor with type 1 and request code 1. A result code of 1 then reloads the list in
	 * onActivityResult.
	 */
	public class MyitemClickListener implements itemClickListener{

		@Override
		public void oncomplete(AddressBean bean) {
			Bundle bundle=new Bundle();
			bundle.putSerializable("address", bean);
			Intent intent=new Intent(SelectAddressActivity.this,AddDeliveryAddressActivity.class);
			intent.putExtra("from", "SelectAddress");
			intent.putExtras(bundle);
			intent.putExtra("type", 1);
			startActivityForResult(intent,1);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code.
		if (resultCode == 1) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_buyer_current_address:
			// 定位尚未完成时没有当前位置
			if (current_bean == null) {
				break;
			}
			Intent intent=new Intent(SelectAddressActivity.this,AddDeliveryAddressActivity.class);
			intent.putExtra("from", "SelectAddress");
			Bundle bundle=new Bundle();
			bundle.putSerializable("address", current_bean);
			intent.putExtras(bundle);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 1);
			break;

		}
	}
	
	private void startLocation() {
		if (locationHelper == null) {
			locationHelper = new LocationHelper(this);
		}
		// On the first fix the callback stops further updates. It then passes control to the
		// main-thread handler, which reads the fix back from locationHelper.
		boolean isGeted = locationHelper.startLocation(new LocationHelper.LocationCallback() {

			@Override
			public void setLocation(AMapLocation location) {
				locationHelper.cancelLocation();// 如果定位已经获得，则停止定位
				handler.sendEmptyMessage(TAG_LOCATION);
			}
		});
		// When startLocation returns false, it is called again 2000 ms later until it returns true.
		if (!isGeted) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startLocation();
				}
			}, 2000);
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// TAG_LOCATION is 2. The retry Runnables posted to this handler run directly and never
			// reach handleMessage.
			if (msg.what == TAG_LOCATION) {
				AMapLocation location = locationHelper.getCurrentLocation();
				// A failed fix carries no city code and gives no current address.
				if (TextUtils.isEmpty(location.getCityCode())) {
					return;
				}
				current_bean=new AddressBean();
				current_bean.setPosition_x(location.getLongitude());
				current_bean.setPosition_y(location.getLatitude());
				// The city id comes from the fix, but the province id comes from AreaHelper.
				// parseInt drops leading zeros, so "0123" becomes 123.
				current_bean.setCityId(Integer.parseInt(location.getCityCode()));
				current_bean.setProvinceId(Integer.parseInt(AreaHelper.getProvincedCode()));
				current_bean.setAddress(location.getAddress());
				// Once current_bean is set, tapping the current-address row opens the editor with
				// it.
				tv_current_address.setText(current_bean.getAddress());
			}
		}
	};

	@Override
	protected void onDestroy() {
		// A screen left before its first fix stops the location updates, and a retry still waiting, here.
		locationHelper.cancelLocation();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
