/*
 * Lets the user pick a delivery address by panning a map or by typing, and returns the chosen
 * place to the caller as an AddressBean result. When panning ends, the map centre is
 * reverse-geocoded, and its formatted address seeds an input-tips request; that address plus the
 * tip names fill a list. Typing only takes effect while the search field has focus: the map
 * fragment is swapped for a text fragment, which receives tip names as the text changes. Choosing
 * a list entry runs a nationwide POI search, and its first hit supplies the coordinates and region
 * codes sent back with result code 1 before the activity finishes.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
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
import com.brisaria.hbsongshui.adapter.AddressAdapter;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.common.LocationHelper;
import com.brisaria.hbsongshui.fragment.MyMapFragment;
import com.brisaria.hbsongshui.fragment.MyTextFragment;

import java.util.ArrayList;
import java.util.List;

public class AddressChoiceActivity extends FragmentActivity implements
AMap.OnCameraChangeListener, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener, TextWatcher {

	private ImageView map_choice_mylocation;
	private FrameLayout fl_mapandtext;
	private ImageView iv_arleft;
	private AutoCompleteTextView et_search;
	private RelativeLayout rl_search,rl_arleft;
	private ListView address_choice_list;
	/**
	 * Rebuilt by each successful reverse-geocode tips reply; onItemClick indexes into whichever
	 * instance was set last.
	 */
	private List<String> listString;
	/**
	 * One list instance kept for the activity's life; each successful typed-text tip reply clears
	 * and refills it, so anyone holding it through getTextLists sees the latest names.
	 */
	private List<String> testlists=new ArrayList<String>();
    private AddressAdapter  adapter;
    private AddressBean bean;
    
	private AMap aMap;
	/**
	 * Map centre from the last settled camera move; current_lon and current_lat are also
	 * overwritten by a location fix in startLocation.
	 */
	private LatLng target;
	private String address;
    private LocationHelper locationHelper;
	private double current_lon;
	private double current_lat;
    private GeocodeSearch geocoderSearch;
    private LatLonPoint latLonPoint;
	private PoiResult poiResult;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_address_choice);
		// The launching intent must carry extras with a serialized AddressBean under "address";
		// mapMove later reads this bean's position.
		bean=(AddressBean) getIntent().getExtras().get("address");
		initView();
		// The map fragment goes into fl_mapandtext first; setTextFrag later replaces it in the
		// same container.
		setMapFrag();
	}

	public AddressBean  getBean(){
		return bean;
	}
	/**
	 * Looks up the AMap from the map_choice fragment only once, then registers the camera listener
	 * and builds the geocoder; onCameraChangeFinish uses geocoderSearch, so this must run before
	 * the first camera move settles.
	 */
	private void Mapinit() {
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map_choice)).getMap();
		}
		setUpMap();
		
	}
	//设置地图
	private void setUpMap() {
		aMap.setOnCameraChangeListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
	}

	private void initView() {
		iv_arleft = (ImageView) findViewById(R.id.iv_arleft);
		iv_arleft.setOnClickListener(this);
		rl_arleft = (RelativeLayout) findViewById(R.id.rl_arleft);
		et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus swaps in the text fragment tagged fragment2, which AutoSerch later
				// looks up, and attaches the watcher; losing focus detaches it so further edits
				// send no tip requests.
				if(hasFocus){
					setTextFrag();
					et_search.addTextChangedListener(AddressChoiceActivity.this);
				}else{
					et_search.removeTextChangedListener(AddressChoiceActivity.this);
				}
			}
		});
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
	}
	private void setMapFrag(){
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_mapandtext, 
				new MyMapFragment(), "fragment1").commit();
	}
	private void setTextFrag(){
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_mapandtext, 
				new MyTextFragment(), "fragment2").commit();
	}
	/**
	 * Animates over 1000 ms to the bean's point, reading position_y as latitude and position_x as
	 * longitude, at zoom 18, tilt 0 and bearing 30.
	 */
	private void mapMove() {
		
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(new LatLng(bean.getPosition_y(), bean
						.getPosition_x()), 18, 0, 30)), 1000, null);
	}
	@Override
	public void onCameraChange(CameraPosition arg0) {
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Each settled camera move reverse-geocodes the centre with a search radius of 200 in AMap
		// coordinates; the answer arrives asynchronously in onRegeocodeSearched.
		target = position.target;
		
		current_lon = target.longitude;
		current_lat = target.latitude;
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(current_lat,
				current_lon), 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arleft:
			finish();
			break;

		default:
			break;
		}
		
		}

	/**
	 * Creates the helper lazily; the callback cancels location on the first fix, so the camera
	 * moves only once, to zoom 12, and that fix is kept in current_lat and current_lon.
	 */
	private void startLocation() {
		//初始化当前定位
		if (locationHelper == null) {
        locationHelper = new LocationHelper(AddressChoiceActivity.this);
		}
        locationHelper.startLocation(new LocationHelper.LocationCallback() {

            @Override
            public void setLocation(AMapLocation location) {
                //定位会返回地址信息,城市编码
                locationHelper.cancelLocation();
                current_lat = location.getLatitude();
    			current_lon = location.getLongitude();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        location.getLatitude(), location.getLongitude()), 12));
            
            }
        });
	}
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}
	/**
	 * Kept as a field so the tips callback below can read the address after this method returns.
	 */
	String addressName;
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only status 0 with a formatted address is handled; any other outcome leaves the current
		// list untouched.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				//此处需要用逆地理搜索获取的地址去获取附近地址，添加头一条展示为逆地理搜索的地址
				Inputtips inputTips = new Inputtips(
						AddressChoiceActivity.this,
						new Inputtips.InputtipsListener() {

							@Override
							public void onGetInputtips(
									List<Tip> tipList, int rCode) {
								// The reverse-geocoded address goes first, then tip names in
								// returned order, so position 0 in onItemClick is always the
								// map-centre address.
								if (rCode == 0) {
									listString = new ArrayList<String>();
									listString.add(addressName);
									for (int i = 0; i < tipList.size(); i++) {
										listString.add(tipList.get(i).getName());
									}
									address_choice_list.setVisibility(ListView.VISIBLE);
									if (listString.size() == 0) {
										address_choice_list.setVisibility(ListView.INVISIBLE);
										return;
									}
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.route_inputs, listString);
									
									address_choice_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							}
						});
				try {
					// The tips query is the formatted address with its last three characters cut
					// off (see sunString), and the city argument is empty.
					inputTips.requestInputtips(sunString(addressName), "");
				} catch (AMapException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Drops the last three characters, so a 10-character address yields its first 7; a string of
	 * three characters or fewer yields an empty string rather than itself.
	 */
	private String sunString(String address){
		int lenth = address.length();
		String subStr="";
		if(lenth>3){
			subStr = address.substring(0, lenth-3);
		}
		return subStr;
		
	}
	
	/**
	 * The query is stored in a field so onPoiSearched can ignore replies that belong to an
	 * earlier, superseded search.
	 */
	protected void doSearchQuery(String address) {
		query = new PoiSearch.Query(address, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查询页码

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems == null || poiItems.isEmpty() || poiItems.get(0) == null) {
						return;
					}
					
					// Item 0 was checked non-null just above, so this loop always stops at item 0
					// and takes its coordinates.
					for (PoiItem poiItem : poiItems) {
						if (poiItem != null) {
							latLonPoint = poiItem.getLatLonPoint();
							break;
						}
					}
					Intent intent = new Intent();
					// This local shadows the field, so the result is a fresh AddressBean and the
					// bean received in onCreate is left unchanged.
					AddressBean bean = new AddressBean();
					bean.setPosition_x(latLonPoint.getLongitude());
					bean.setPosition_y(latLonPoint.getLatitude());;
					// City and province codes are parsed as ints; an empty or non-numeric code
					// leaves the ids not yet set at 0.
					try {
						bean.setCityId(Integer.parseInt(poiItems.get(0).getCityCode()));
						bean.setProvinceId(Integer.parseInt(poiItems.get(0).getProvinceCode()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// fullAddress is the clicked list text, not the POI's own name, and addressId
					// receives the city code string.
					bean.setFullAddress(address);
					bean.setAddressId(poiItems.get(0).getCityCode());
					bean.setProvinceName(poiItems.get(0).getProvinceName());
					bean.setCityName(poiItems.get(0).getCityName());
					bean.setAdName(poiItems.get(0).getAdName());
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", bean);
			
					intent.putExtras(bundle);
					// Result code 1, with the bean under the same "address" key that onCreate
					// reads from its incoming extras.
					setResult(1, intent);
					finish();
					
				} 
			} 
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes listString as last rebuilt by the reverse-geocode tips callback.
		address = listString.get(position);
		doSearchQuery(address);

	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit sends a new tips request with the trimmed text; an edit leaving only spaces
		// sends an empty string.
		String newText = s.toString().trim();
		AutoSerch(newText);
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	private void AutoSerch(String str) {
		Inputtips inputtips = new Inputtips(this, new Inputtips.InputtipsListener() {
			
			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				if (rCode == 0) {
					testlists.clear();
					for (int i = 0; i < tipList.size(); i++) {
						testlists.add(tipList.get(i).getName());
					}
					// Relies on the fragment tagged fragment2, which setTextFrag adds when the
					// field gains focus; the same testlists instance is handed over on every
					// reply.
					MyTextFragment textFra = (MyTextFragment) getSupportFragmentManager().findFragmentByTag("fragment2");
					textFra.setData(testlists);
				}
				
			}
		});
		try {
			inputtips.requestInputtips(str, "");
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the live list, not a copy, so its contents change with each tip reply.
	 */
	public List<String> getTextLists(){
		return testlists;
		
	}
}
