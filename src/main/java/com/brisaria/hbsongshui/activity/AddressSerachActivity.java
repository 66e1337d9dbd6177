/*
 * Offers address search inside the chosen city plus shortcuts to the user's saved home and company
 * addresses, and reports the choice back with result code OrderFrag.ADDRESS_SEARCH. On start it
 * fetches saved addresses from the web service and lists tips for the city name. Typing hides the
 * shortcut panel and replaces the tip list. Picking a tip runs a city-restricted POI search whose
 * first hit updates AreaHelper's location and codes before the field's text is returned. The
 * shortcuts need a login, and when no address is saved they open address creation; every activity
 * result triggers a fresh fetch of saved addresses.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.config.SsConstants;
import com.brisaria.hbsongshui.fragment.OrderFrag;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

public class AddressSerachActivity extends BaseFragActivity implements PoiSearch.OnPoiSearchListener,View.OnClickListener,AdapterView.OnItemClickListener,TextWatcher{
	private LinearLayout ll_address_search;
	private TextView tv_address_search_home;
	private TextView tv_address_search_company;
	private AutoCompleteTextView searchText;// 输入搜索关键字
	private ImageView iv_arleft;
	private ListView lv_search;
	private WebGetData webGetData;
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch poiSearch;// POI搜索
	private PoiSearch.Query query;// Poi查询条件类
	private List<String> listString;
	private AddressBean address_home;
	private AddressBean address_company;
	private LatLonPoint latLonPoint;
	String address;
	/**
	 * Sorts fetched addresses into home and company by type; when several share a type the last in
	 * the list wins, and other types are ignored. A null result or an error leaves both fields as
	 * they were, and both paths close the progress dialog opened in getAddress.
	 */
	private LongTimeTaskAdapter<ArrayList<AddressBean>> addressadapter = new LongTimeTaskAdapter<ArrayList<AddressBean>>() {

        @Override
        public void OnComplete(ArrayList<AddressBean>... result) {

            MyUtil.dismisProgressDialog();
            if (result[0] != null) {

                ArrayList<AddressBean> address_list = result[0];

                for (AddressBean address : address_list) {

                    if (address.getAddressType() == SsConstants.ADDRESS_Type_HOME) {
                        address_home = address;
                    } else if (address.getAddressType() == SsConstants.ADDRESS_Type_COMPANY) {

                        address_company = address;
                    }

                }

            }

        }

        @Override
        public void OnError(String message) {

            MyUtil.dismisProgressDialog();

        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fra_address_search);
		webGetData = new WebGetData();
		address=getIntent().getStringExtra("serch_address");
		initView();
		getAddress();
		// Fills the list with tips for the chosen city name before anything is typed.
		AutoSerch(AreaHelper.getChoseCityName());
	}
    
    /**
     * Sends the stored token and token_secret with the current location and city code; the reply
     * reaches addressadapter, which sets the home and company addresses onClick uses.
     */
    private void getAddress() {
        // ///get address
        MyUtil.showProgressDialog(this);

        webGetData.getUsedAddress(
                CommonUtils.getSharedPreference(getApplicationContext(), "token"),
                AreaHelper.getLocationX(), AreaHelper.getLocationY(),
                CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"),
                AreaHelper.getCityCode(), addressadapter).execute();
    }
	@SuppressWarnings("deprecation")
    private void initView() {
	    
	    hideTitleBar();
		searchText = (AutoCompleteTextView) findViewById(R.id.et_search);
		searchText.addTextChangedListener(this);
		searchText.setHint(AreaHelper.getChoseCityName()+"");
		lv_search=(ListView)findViewById(R.id.lv_frag_search);
		lv_search.setOnItemClickListener(this);
		
		findViewById(R.id.tv_address_search_cancle).setOnClickListener(this);
		ll_address_search=(LinearLayout)findViewById(R.id.ll_address_search);
		
		tv_address_search_home=(TextView)findViewById(R.id.tv_address_search_home);
		tv_address_search_company=(TextView)findViewById(R.id.tv_address_search_company);
		findViewById(R.id.ll_address_search_company).setOnClickListener(this);
		findViewById(R.id.ll_address_search_home).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_search_cancle:
			finish();
			break;
		case R.id.ll_address_search_home:
			// Without a login, opens LoginActivity with request code 1; onActivityResult then
			// refetches saved addresses whatever the outcome.
			if(!CommonUtils.isLoign(getApplicationContext())){
				startActivityForResult(new Intent(this, LoginActivity.class), 1);
				return;
			}
			  // A saved home address becomes AreaHelper's current address and only its full text
			  // is returned; with none saved, the user is sent to create one.
			  if (address_home != null) {

				  AreaHelper.setAddressBean(address_home);
                  Intent intent = new Intent();
                  intent.putExtra("address", address_home.getFullAddress());
                  setResult(OrderFrag.ADDRESS_SEARCH, intent);
                  finish();
              } else {

            	  CreateAddress(SsConstants.ADDRESS_Type_HOME);
              }
			break;
		case R.id.ll_address_search_company:
			if(!CommonUtils.isLoign(getApplicationContext())){
				startActivityForResult(new Intent(this, LoginActivity.class), 1);
				return;
			}
			if (address_company != null) {
			       AreaHelper.setAddressBean(address_company);
                   Intent intent = new Intent();
                   intent.putExtra("address", address_company.getFullAddress());
                   setResult(OrderFrag.ADDRESS_SEARCH, intent);
                   finish();
               } else {
            	   CreateAddress(SsConstants.ADDRESS_Type_COMPANY);
               }
			
			break;
		default:
			break;
		}
	}
	/**
	 * Prefills a new AddressBean from AreaHelper's current location, codes and address text, and
	 * opens the add-address screen with request code 1. Double.parseDouble and Integer.parseInt
	 * throw NumberFormatException, so AreaHelper must hold numeric strings for these values here.
	 */
	private void CreateAddress(int addressType) {
		Intent intent = new Intent(this,
				AddDeliveryAddressActivity.class);
		intent.putExtra("from", "SelectAddress");
		Bundle bundle = new Bundle();
		AddressBean bean = new AddressBean();
		bean.setPosition_x(Double.parseDouble(AreaHelper.getLocationX()));
		bean.setPosition_y(Double.parseDouble(AreaHelper.getLocationY()));
		bean.setCityId(Integer.parseInt(AreaHelper.getCityCode()));
		bean.setProvinceId(Integer.parseInt(AreaHelper.getProvincedCode()));
		bean.setFullAddress(AreaHelper.getAddress());
		bean.setAddressType(addressType);
		bundle.putSerializable("address", bean);
		intent.putExtras(bundle);
		intent.putExtra("type", 0);
		startActivityForResult(intent, 1);
	}
	/**
	 * The POI search is limited to the chosen city, like the tips, and query is stored so
	 * onPoiSearched can drop replies to older searches.
	 */
	protected void doSearchQuery(String address) {
// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query = new PoiSearch.Query(address, "", AreaHelper.getChoseCityName());
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查询页码

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		// An empty or all-space field shows the home and company panel and sends no request; any
		// other text hides the panel and asks for tips.
		if(newText.equals("")){
			ll_address_search.setVisibility(View.VISIBLE);
		}else{
			ll_address_search.setVisibility(View.GONE);
			AutoSerch(newText);
		}
	}
	
	/**
	 * Each successful reply builds a new listString and adapter together, so onItemClick indexes
	 * the list currently shown.
	 */
	private void AutoSerch(String str) {
		Inputtips inputTips = new Inputtips(AddressSerachActivity.this, new Inputtips.InputtipsListener() {
			
			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				if (rCode == 0) {
					listString = new ArrayList<String>();
					for (int i = 0; i < tipList.size(); i++) {
						listString.add(tipList.get(i).getName());
					}
					ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.route_inputs, listString);
					lv_search.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}
			}
		});
		try {
			inputTips.requestInputtips(str, AreaHelper.getChoseCityName());
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0 && result!= null && result.getQuery() != null) {// 搜索poi的结果
			if (result.getQuery().equals(query)) {// 是否是同一条
				poiResult = result;
				List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
				if (poiItems == null || poiItems.isEmpty() || poiItems.get(0) == null) {
					return;
				}
				
				// Item 0 is known non-null here; longitude goes to location X and latitude to Y,
				// the same orientation CreateAddress reads back.
				latLonPoint = poiItems.get(0).getLatLonPoint();
				AreaHelper.setLocationX(latLonPoint.getLongitude());
				AreaHelper.setLocationY(latLonPoint.getLatitude());
				AreaHelper.setAdCode(poiItems.get(0).getAdCode());
				AreaHelper.setCityCode(poiItems.get(0).getCityCode());
				
				 Intent intent = new Intent();
                 // Returns the search field's text, which onItemClick set to the chosen tip, not
                 // the POI's own name.
                 intent.putExtra("address", searchText.getText().toString());
                 setResult(OrderFrag.ADDRESS_SEARCH, intent);
                 finish();
			}
		} 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// setText notifies this activity's TextWatcher, so choosing a tip also hides the shortcut
		// panel and starts another tips request for the same text ahead of the POI search below.
		searchText.setText(listString.get(position));
		AreaHelper.setAddress(listString.get(position));
		doSearchQuery(listString.get(position));
	}
	/**
	 * Keeps the first half, rounding up for odd lengths: length 4 keeps 2 characters and length 5
	 * keeps 3; an empty string gives an empty string.
	 */
	private String subStr(String str){
		String   subS=null;
		int count=str.length();
		if(count%2==0){
			subS=str.substring(0, count/2);
		}else{
			subS=str.substring(0, count/2+1);
		}
		return subS;
	}
	/**
	 * Request and result codes are ignored, so any return, whether from login or from address
	 * creation, refetches the saved addresses and refreshes the shortcuts.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getAddress();
	}
}
