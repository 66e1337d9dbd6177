/*
 * Shows the start screen, then gets a device location and opens the index screen once a location
 * with a name or an address arrives. With no network it only shows a toast and stays. Otherwise a
 * Timer waits 2000 ms and calls startLocation on the timer thread. The location callback stops
 * locating and posts TAG_LOCATION to the main-thread handler, which copies the location into
 * AreaHelper and starts IndexActivity.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.huiyinfeng.util.Manager;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.common.LocationHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	private ImageView start_img;

	/**
	 * Message code that opens the index screen directly, without reading a location.
	 */
	private int SPLASH = 1;

	/**
	 * Message code that the location callback posts after a location has been delivered.
	 */
	public static final int TAG_LOCATION = 2;

	private boolean hasCity = true;

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);
		// Gets the Manager singleton with the application context early in start-up.
		Manager.getInstance(getApplicationContext());
		if (!CommonUtils.isNetWorkAvaiable(getApplicationContext())) {
			Toast.makeText(this, "网络未连接，请连接网络", Toast.LENGTH_SHORT).show();
		} else {
			initView();
			String city_local = CommonUtils.getSharedPreference(
					getApplicationContext(), "Locatoin");

			// An empty saved value means no city has been stored yet.
			if (city_local.equals("")) {
				hasCity = false;
			} else {
				hasCity = true;
			}

			timer = new Timer();
			// The 2000 ms delay keeps the splash image on screen before locating begins; run
			// executes on the Timer's background thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					startLocation();
				}
			}, 2000);
		}

	}

	/**
	 * 初始化控件：启动页图片
	 */
	private void initView() {
		start_img = (ImageView) findViewById(R.id.start_img);
	}

	private LocationHelper locationHelper;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 跳出该页面
			if (msg.what == SPLASH) {
				startActivity(new Intent(SplashActivity.this, IndexActivity.class));
				SplashActivity.this.finish();

			}else if (msg.what == TAG_LOCATION) {

				// If the helper has no location, or the location has neither a POI name nor an
				// address, the message is ignored and the screen stays open.
				if (locationHelper != null) {
					AMapLocation location = locationHelper
							.getCurrentLocation();
					if (location != null) {
						String locationInfo = location
								.getPoiName();
						double y = location.getLatitude();
						double x = location.getLongitude();
						String adCode = location.getAdCode();
						String address = location.getAddress();
						String cityId = location.getCityCode();
						// A fix without a POI name is labelled with its address.
						if (locationInfo == null) {
							locationInfo = address;
						}
						if (locationInfo != null) {

							// Every field of the location goes into AreaHelper so later screens
							// can read the city, the coordinates and the codes; y is latitude and
							// x is longitude.
							AreaHelper.setLocationInfo(locationInfo);
							AreaHelper.setLocationX(x);
							AreaHelper.setLocationY(y);
							AreaHelper.setAdCode(adCode);
							AreaHelper.setAddress(address);
							AreaHelper.setCityCode(cityId);
							AreaHelper.setChoseCityName(location
									.getCity());
							AreaHelper.setDistrict(location
									.getDistrict());
							AreaHelper.setProvinced(location
									.getProvince());
							AreaHelper.setCity(location
									.getCity());

							startActivity(new Intent(
									SplashActivity.this,
									IndexActivity.class));
							SplashActivity.this.finish();
						}
					}
				}
			}
		}
	};

	/**
	 * 开始定位，启动失败时重新尝试
	 */
	private void startLocation() {
		if (locationHelper == null) {
			// Created once and reused on every retry.
			locationHelper = new LocationHelper(this);
		}
		if (!locationHelper
				.startLocation(new LocationHelper.LocationCallback() {

					@Override
					public void setLocation(AMapLocation location) {
						// Locating stops after the first delivered location. The work then passes
						// to the main thread, because starting the next activity happens in
						// handleMessage.
						locationHelper
								.cancelLocation();
						handler.sendEmptyMessage(SplashActivity.TAG_LOCATION);
					}
				})) {
			// If the start fails, it tries again 2000 ms later.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					startLocation();
				}
			}, 2000);
		}
	}

}
