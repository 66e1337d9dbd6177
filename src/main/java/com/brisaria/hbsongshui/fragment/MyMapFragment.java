/*
 * Lets the user pick an address by panning a map. Each time the camera settles, the map center is
 * reverse-geocoded, and the list is filled with the formatted address followed by input-tip names
 * for a trimmed copy of it. Tapping an entry runs a POI keyword search, and the first hit is
 * packed into an AddressBean that goes back to the host activity with result code 24 before it
 * finishes. The location button takes one fix from LocationHelper and moves the camera, which
 * feeds the same reverse-geocode path. The map is a SupportMapFragment looked up in the activity,
 * so that fragment must exist when onCreateView runs.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.AddressChoiceActivity;
import com.brisaria.hbsongshui.adapter.AddressAdapter;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.common.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class MyMapFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnCameraChangeListener,
		GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

	private ImageView map_choice_mylocation;
	private ListView address_choice_list;
	private AMap aMap;
	/**
	 * Center of the map after the last camera move; current_lat and current_lon mirror it, or hold
	 * the last location fix.
	 */
	private LatLng target;
	private double current_lat, current_lon;
	private GeocodeSearch geocoderSearch;
	/**
	 * Entries shown in the list, with the reverse-geocoded address always at index 0; null until
	 * the first tips result arrives, and read by position in onItemClick.
	 */
	private List<String> listString;
	private AddressAdapter adapter;
	private String addressName;
	private LocationHelper locationHelper;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	/**
	 * Text of the tapped list entry; it is both the POI search keyword and the full address placed
	 * in the returned bean.
	 */
	private String address;
	private LatLonPoint latLonPoint;
	private PoiResult poiResult;

	private RelativeLayout rl_search;
	private AddressChoiceActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to AddressChoiceActivity; mapMove reads the starting address
		// from its bean.
		activity = (AddressChoiceActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = View.inflate(getActivity(), R.layout.fragment_map, null);
		initView(view);
		// Mapinit must run before mapMove because it obtains aMap and creates the geocoder that
		// the camera move will trigger.
		Mapinit();
		mapMove();
		return view;
	}

	private void initView(View view) {
		map_choice_mylocation = (ImageView) view.findViewById(R.id.map_choice_mylocation);
		map_choice_mylocation.setOnClickListener(this);
		address_choice_list = (ListView) view.findViewById(R.id.address_choice_list);
		address_choice_list.setOnItemClickListener(this);
		adapter = new AddressAdapter(getActivity());
	}

	/**
	 * 地图移动到当前地址所在位置
	 */
	private void mapMove() {

		// Zoom 18, tilt 0 and bearing 30 around the bean's position_y (latitude) and position_x
		// (longitude), animated over 1000 ms; when the animation ends, onCameraChangeFinish fires
		// and fills the list for that spot.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(new LatLng(activity.getBean().getPosition_y(), activity.getBean().getPosition_x()), 18, 0, 30)), 1000, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_choice_mylocation:// 当前位置
			startLocation();
			break;
		}
	}

	private void startLocation() {
		if (locationHelper == null) {
			locationHelper = new LocationHelper(getActivity());
		}
		locationHelper.startLocation(new LocationHelper.LocationCallback() {
			@Override
			public void setLocation(AMapLocation location) {
				// Stops updates after the first fix, so each tap moves the camera only once.
				locationHelper.cancelLocation();
				current_lat = location.getLatitude();// 纬度
				current_lon = location.getLongitude();// 经度
				// Zoom 12; the camera move ends in onCameraChangeFinish, which reverse-geocodes
				// the new center.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the formatted address itself; later positions are tip names.
		address = listString.get(position);

		doSearchQuery(address);
	}

	private void Mapinit() {

		if (aMap == null) {
			// The lookup runs only while aMap is still null, so an existing map object is reused.
			aMap = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map_choice)).getMap();
		}
		setUpMap();
	}

	/**
	 * 初始化AMap对象
	 */
	private void setUpMap() {
		aMap.setOnCameraChangeListener(this);
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		target = position.target;
		current_lon = target.longitude;
		current_lat = target.latitude;
		// Searches within 200 meters of the center using AMap coordinates; the answer arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(current_lat, current_lon), 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);

	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 is handled; other codes and null results leave the current list untouched.
		if (rCode == 0) {
			if (null != result && null != result.getRegeocodeAddress() && null != result.getRegeocodeAddress().getFormatAddress()) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				// The tips callback rebuilds listString from scratch, so each camera stop replaces
				// the whole list rather than appending to it.
				Inputtips inputTips = new Inputtips(getActivity(), new Inputtips.InputtipsListener() {

					@Override
					public void onGetInputtips(List<Tip> tipList, int rCode) {
						if (rCode == 0) {// 正确返回
							listString = new ArrayList<String>();
							listString.add(addressName);
							for (int i = 0; i < tipList.size(); i++) {

								listString.add(tipList.get(i).getName());
							}
							address_choice_list.setVisibility(View.VISIBLE);
							if (listString.size() == 0) {
								address_choice_list.setVisibility(View.INVISIBLE);
								return;
							}

							// A fresh adapter is bound for every tips result, pointing at the
							// newly built list.
							ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getActivity(), R.layout.route_inputs, listString);
							address_choice_list.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();
						}
					}

				});
				try {
					// The keyword is addressName minus its last three characters, per sunString.
					inputTips.requestInputtips(sunString(addressName), "");// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
				} catch (AMapException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * 去掉字符串末尾三个字符，长度不超过三时返回空串
	 */
	private String sunString(String string) {
		String subString = "";
		// Example: for a length of 7, substring(0, 4) keeps characters 0 to 3, so "ABCDEFG"
		// becomes "ABCD".
		int lenth = string.length();
		if (lenth > 3) {
			subString = string.substring(0, lenth - 3);
		}

		return subString;
	}

	/**
	 * 附近跳转查询
	 */
	protected void doSearchQuery(String keyword) {
		query = new PoiSearch.Query(keyword, "", "");// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示城市区号或者城市名
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		// A new PoiSearch is made per tap; query is kept in the field so onPoiSearched can tell
		// which search a result answers.
		poiSearch = new PoiSearch(getActivity(), query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results from an earlier tap whose query has since been replaced are dropped
				// here.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems == null || poiItems.isEmpty() || poiItems.get(0) == null) {
						return;
					}

					// Because get(0) is already known to be non-null, this loop always takes the
					// first item's point.
					for (PoiItem poiItem : poiItems) {
						if (poiItem != null) {
							latLonPoint = poiItem.getLatLonPoint();
							break;
						}
					}
					Intent intent = new Intent();
					AddressBean bean = new AddressBean();
					bean.setPosition_x(latLonPoint.getLongitude());// 经度
					bean.setPosition_y(latLonPoint.getLatitude());// 纬度
					try {
						// If either code is not numeric, the matching id stays unset and the bean
						// is still returned.
						bean.setCityId(Integer.parseInt((poiItems.get(0).getCityCode())));
						bean.setProvinceId(Integer.parseInt((poiItems.get(0).getProvinceCode())));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					bean.setFullAddress(address);
					bean.setAddressId(poiItems.get(0).getCityCode());
					bean.setProvinceName(poiItems.get(0).getProvinceName());
					bean.setCityName(poiItems.get(0).getCityName());
					bean.setAdName(poiItems.get(0).getAdName());
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", bean);
					intent.putExtras(bundle);
					// Result code 24 marks an address chosen from the map list.
					getActivity().setResult(24, intent);
					getActivity().finish();
				}
			}
		}

	}

}
