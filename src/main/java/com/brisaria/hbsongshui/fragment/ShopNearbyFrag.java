/*
 * Shows shops on an AMap map around a chosen point and lets the user start an order from the shop
 * nearest to it. onCreate registers a broadcast receiver, and onCreateView wires the clicks and
 * takes the map from the activity's map fragment. If a saved position exists the camera moves
 * there; otherwise a one-shot device fix centres the map and loads nearby shops, whose list is
 * redrawn as markers. Each time the camera stops, its centre is written to AreaHelper, then a
 * reverse geocode and a nearest-shop lookup start. Their results fill the address label, a
 * "shop_change" broadcast and the shop used by the order button.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.AddressSerachActivity;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.activity.WaterStationActivity;
import com.brisaria.hbsongshui.bean.ShopInfo;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.common.LocationHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

/**
 * Acts as its own click, marker, info-window, camera and geocode listener, so every callback below
 * reads and writes the same fields and AreaHelper.
 */
public class ShopNearbyFrag extends Fragment implements View.OnClickListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener {

	private ImageView map_mylocation;
	private TextView tv_map_address;
	private RelativeLayout rl_map_address;
	private Button btn_map_order;
	/**
	 * Request code passed to startActivityForResult for the address search; onActivityResult also
	 * compares the incoming result code with it.
	 */
	public static int ADDRESS_SEARCH = 1;
	public static int GOODS_SEARCH = 2;
	private AMap aMap;
	private LocationHelper locationHelper;
	/**
	 * Last camera centre, kept by onCameraChangeFinish together with the matching point used for
	 * the reverse geocode.
	 */
	private LatLng target;
	private LatLonPoint latLonPoint;
	String address;
	private GeocodeSearch geocoderSearch;
	String addressName;
    private WebGetData webGetData;
    /**
     * Stays null until the first nearby-station response, and drawMyMarkers takes a different
     * branch while it is null.
     */
    private ArrayList<ShopList> shopList;
    /**
     * Both coordinates stay 0 until Mapinit, a location fix or a camera stop sets them; they place
     * the own-position marker.
     */
    private double current_lat; // 当前纬度
	private double current_lon;
    private TextView tv_address;
	private RelativeLayout rl_ss_address;
	private RelativeLayout rl_ps_station;
	private ShopInfo shopInfo;
	public static int STATION_SEARCH = 2;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it outlives view re-creation and
	 * must stay one registration per fragment instance.
	 */
	MapReceiver receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webGetData = new WebGetData();
		receiverRegist();
	}

	private void receiverRegist() {
		receiver = new MapReceiver();
		IntentFilter mFilter_order = new IntentFilter("order_shop_change");
		getActivity().registerReceiver(receiver, mFilter_order);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.act_nearby_map, null);
		initView(root);
		// Runs after initView, so the address label and buttons exist before any map or geocode
		// callback writes to them.
		Mapinit();
		return root;
	}

	/**
	 * 获取商铺信息
	 */
	private void getShop(String x, String y, LongTimeTaskAdapter<ShopInfo> Adaoter) {
		if (CommonUtils.isLoign(getActivity())) {
			webGetData
					.getNearbyStation(
							CommonUtils.getSharedPreference(getActivity(),
									"token"), CommonUtils.getSharedPreference(
									getActivity(), "phone_num"), x, y,
							AreaHelper.getCityCode(), AreaHelper.getAddress(),
							100, 1, "", Adaoter).execute();
		} else {
			webGetData.getNearbyStation(null, null, x, y,
					AreaHelper.getCityCode(), AreaHelper.getAddress(), 100, 1,
					"", Adaoter).execute();
		}
	}

	/**
	 * 获取最近商铺信息
	 */
	private void getNearestShop() {
		// The coordinates come from AreaHelper rather than fields, so they are the ones
		// onCameraChangeFinish stored last; the answer lands in nearestShopAdapter.
		if (CommonUtils.isLoign(getActivity())) {
			webGetData.getNearestShop(
					CommonUtils.getSharedPreference(getActivity(), "token"),
					CommonUtils.getSharedPreference(getActivity(), "phone_num"),
					AreaHelper.getLocationX(), AreaHelper.getLocationY(),
					AreaHelper.getDistrict(), AreaHelper.getAddress(),
					AreaHelper.getCityCode(), 1, 1, nearestShopAdapter)
					.execute();
		} else {
			webGetData.getNearestShop(null, null,
					AreaHelper.getLocationX(), AreaHelper.getLocationY(),
					AreaHelper.getDistrict(), AreaHelper.getAddress(),
					AreaHelper.getCityCode(), 1, 1, nearestShopAdapter)
					.execute();
		}
	}

	private void initView(View root) {
		// 地图
		map_mylocation = (ImageView) root.findViewById(R.id.map_mylocation);
		map_mylocation.setOnClickListener(this);
		tv_map_address = (TextView) root.findViewById(R.id.tv_map_address);
		rl_map_address = (RelativeLayout) root
				.findViewById(R.id.rl_map_address);
		rl_map_address.setOnClickListener(this);
		btn_map_order = (Button) root.findViewById(R.id.btn_map_order);
		btn_map_order.setOnClickListener(this);

	}

	/**
	 * Seeds the current position from the last known fix, if any. The map is looked up only while
	 * aMap is null, so a kept instance skips both the lookup and the first camera move.
	 */
	private void Mapinit() {
		if (LocationHelper.currentLocation != null) {
			current_lat = LocationHelper.currentLocation.getLatitude();
			current_lon = LocationHelper.currentLocation.getLongitude();
		}
		if (aMap == null) {
			aMap = ((SupportMapFragment) getActivity().getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// An empty location string means no saved position, so the device is located instead
			// of moving to AreaHelper's coordinates.
			if (!AreaHelper.getLocationInfo().equals("")) {
				mapMove();
			} else {
				startLocation();
			}
		}
		// Runs on every view creation, so the markers, camera listener and GeocodeSearch are set
		// up again each time.
		setUpMap();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		addMarkersToMap();// 往地图上添加marker
		aMap.setOnCameraChangeListener(this);
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		drawMyMarkers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_mylocation:
			startLocation();// 更新当前位置
			break;
		case R.id.rl_map_address:
			// Opens the address search only when the label holds a real address rather than
			// nothing or the in-progress locating text; the answer returns through
			// onActivityResult.
			if (!tv_map_address.getText().toString().equals("")
					&& !tv_map_address.getText().toString().contains("正在定位")) {
				Intent map_intent = new Intent(getActivity(),
						AddressSerachActivity.class);
				map_intent.putExtra("serch_address", tv_map_address.getText()
						.toString());
				startActivityForResult(map_intent, ADDRESS_SEARCH);
			}

			break;
		case R.id.btn_map_order:
			// Ordering needs a resolved address first. With a known nearest shop the goods screen
			// opens with it under "shop"; otherwise only a lookup starts, and the user must tap
			// again once it succeeds.
			if (tv_map_address.getText().toString().equals("")
					|| tv_map_address.getText().toString().contains("正在定位")) {
				Toast.makeText(getActivity(), "请选择送水位置", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (nearestShop != null) {
				Intent intent = new Intent(getActivity(),
						GoodsSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", nearestShop);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				getNearestShop();
			}
			break;
		default:
			break;
		}
	}
    
	/**
	 * 开启定位
	 */
	private void startLocation() {
		// The helper is created once and reused by later taps on the my-location button.
		if (locationHelper == null)
			locationHelper = new LocationHelper(getActivity());

		locationHelper.startLocation(new LocationHelper.LocationCallback() {
			@Override
			public void setLocation(AMapLocation amapLocation) {

				amapLocation.getCity();
				// Cancelling on the first fix makes each start deliver one position only.
				locationHelper.cancelLocation();
				current_lat = amapLocation.getLatitude(); // 纬度
				current_lon = amapLocation.getLongitude(); // 经度
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 12));
				// Coordinates go as strings with longitude as x and latitude as y; for example,
				// 114.3 and 30.5 become "114.3" and "30.5".
				getShop("" + current_lon, "" + current_lat, shopAdapter);
				
			}
		});

	}
	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Returning false leaves the event to the map's own marker-click handling.
		return false;

	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {

	}
    
	/**
	 * 绘制Marker
	 */
	public void drawMyMarkers() {
		// Clearing first keeps redraws from stacking markers, and it also removes the own-position
		// marker, which is why both branches add it again.
		clearMap();
		if (shopList != null) {
			int len = shopList.size();
			for (int i = 0; i < len; i++) {
				// The yAxis value is used as latitude and the xAxis value as longitude, matching
				// the x = longitude, y = latitude convention used elsewhere.
				LatLng latlng = new LatLng(shopList.get(i).getyAxis(), shopList
						.get(i).getxAxis());
				MarkerOptions options = new MarkerOptions();
				options.title(shopList.get(i).getShopName());
				options.snippet("");
				options.position(latlng);
				aMap.addMarker(options);
			}

			// The own-position marker is added after the shop markers from the same
			// current_lat/current_lon fields.
			LatLng latlng = new LatLng(current_lat, current_lon);
			MarkerOptions current_options = new MarkerOptions();
			current_options.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_mylocation));
			current_options.position(latlng);
			aMap.addMarker(current_options);
		} else {
			MarkerOptions current_options = new MarkerOptions();
			LatLng latlng = new LatLng(current_lat, current_lon);
			current_options
					.icon(BitmapDescriptorFactory.defaultMarker(240));
			current_options.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_mylocation));
			current_options.position(latlng);
			aMap.addMarker(current_options);
			aMap.setOnMarkerClickListener(null);
		}
	}

	
	/**
	 * 清除容器中的标记
	 */
	private void clearMap() {
		if (aMap != null) {
			aMap.clear();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	  
		
	}

	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code equal to ADDRESS_SEARCH is handled, and data is read without a null
		// check, so such a result must carry an Intent.
		if (resultCode == ADDRESS_SEARCH) {
			address = data.getStringExtra("address");
			if (!TextUtils.isEmpty(address)) {
				tv_map_address.setText(address);
				
			}
			// The camera moves to the coordinates held in AreaHelper, not to anything parsed from
			// the returned address text.
			mapMove();
			getNearestShop();
		} 
	}

	/**
	 * 移动到地图的不同位置
	 */
	private void mapMove() {

		// Latitude comes from the Y string and longitude from X, at zoom 18, tilt 0 and bearing
		// 30, animated over 1000 ms. For example, "30.59" and "114.30" give LatLng(30.59, 114.30),
		// and a non-numeric string throws NumberFormatException.
		aMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(new LatLng(Double
						.parseDouble(AreaHelper.getLocationY()), Double
						.parseDouble(AreaHelper.getLocationX())), 18, 0, 30)),
				1000, null);
	}

	

	/**
	 * 地图移动时回调
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
	
	}
    
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// This is the one place that writes the camera centre back into AreaHelper, so the
		// nearest-shop lookup started below reads the coordinates just stored.
		target = position.target;
		current_lon = target.longitude;
		current_lat = target.latitude;
		AreaHelper.setLocationX(current_lon);
        AreaHelper.setLocationY(current_lat);
        latLonPoint = new LatLonPoint(current_lat,current_lon);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示经纬度点，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);
		getNearestShop();
		
	}
    
	private ShopList nearestShop;
	private LongTimeTaskAdapter<ShopList> nearestShopAdapter = new LongTimeTaskAdapter<ShopList>() {
		@Override
		public void OnComplete(ShopList... results) {
			// A lookup that finds no shop leaves none, so no order goes to the shop of an earlier spot.
			nearestShop = null;
			// A response counts as a shop only when it is present and carries no error info.
			if (results[0] != null) {
				if (results[0].getErrorInfo() == null) {
					nearestShop = results[0];
				}
			}
		}

		@Override
		public void OnError(String err) {
			nearestShop = null;
		}
	};

	private LongTimeTaskAdapter<ShopInfo> shopAdapter = new LongTimeTaskAdapter<ShopInfo>() {
		@Override
		public void OnComplete(ShopInfo... results) {
			// A present result replaces the list and redraws; a null result leaves the previous
			// markers on the map.
			if (results[0] != null) {
				shopInfo = results[0];
				shopList = shopInfo.getShopList();
				drawMyMarkers();
			}
		}

		@Override
		public void OnError(String err) {
		
		}
	};
    
	/**
	 * Uses the action "shop_change", which differs from the "order_shop_change" this fragment
	 * listens for, so its own broadcast does not come back to MapReceiver.
	 */
	private void sendBroadCast(String address){
		Intent intent = new Intent();
		intent.setAction("shop_change");
		Bundle bundle = new Bundle();
		bundle.putString("address", address);
		intent.putExtras(bundle);
		getActivity().sendBroadcast(intent);
	}
	
	
	/**
	 * getInfoWindow returns a full custom view, so getInfoContents' null is not used while that
	 * view is returned. Each call re-inflates the layout and overwrites the fragment's tv_address,
	 * rl_ss_address and rl_ps_station fields, so they refer to the latest window only.
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {

			View mContents = getActivity().getLayoutInflater().inflate(
					R.layout.custom_info_contents, null);
			rl_ss_address = (RelativeLayout) mContents
					.findViewById(R.id.rl_ss_address);
			tv_address = (TextView) mContents.findViewById(R.id.tv_address);
			rl_ss_address.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the address search only with a non-empty address, using OrderFrag's
					// request code rather than this class's.
					if (!tv_address.getText().toString().equals("")) {
						Intent map_intent = new Intent(getActivity(),
								AddressSerachActivity.class);
						map_intent.putExtra("serch_address",
								tv_address.getText().toString());
						startActivityForResult(map_intent,
								OrderFrag.ADDRESS_SEARCH);
					}

				}
			});

			rl_ps_station = (RelativeLayout) mContents
					.findViewById(R.id.rl_ps_station);
			rl_ps_station.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent map_intent = new Intent(getActivity(), WaterStationActivity.class);
					startActivity(map_intent);

				}
			});
			return mContents;
		}

	}
	
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a formatted address is acted on; any other outcome leaves the label
		// and city code as they were.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Later shop and nearest-shop requests send this city code, so a camera stop in
				// another city changes what they query.
				AreaHelper.setCityCode(result.getRegeocodeAddress().getCityCode());
				// The label is the formatted address plus a fixed suffix, and the same text is
				// broadcast to other components.
				addressName = result.getRegeocodeAddress()
						.getFormatAddress() + "附近";
				tv_map_address.setText(addressName);
				sendBroadCast(addressName);
		   }
		
	    }
		
	}
	

	public class MapReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Moves the camera to AreaHelper's coordinates, then stores and shows the broadcast
			// address; getExtras() must not be null for this action.
			if (intent.getAction().equals("order_shop_change")) {
				mapMove();
				String address = intent.getExtras().getString("address");
				AreaHelper.setAddress(address);
				tv_map_address.setText(address);
			}
		}
	}


}
