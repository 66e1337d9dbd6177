/*
 * Form for creating or editing a delivery address. The "from" extra picks the starting
 * coordinates, region codes and address id: an AddressBean passed in, or the current AreaHelper
 * location. Child screens fill in fields through request codes: 99 for the region, 23 for the
 * street address, 0 for a phone contact. Save checks the name and phone, then runs
 * WebGetData.createAddress. On success, the adapter returns an AddressBean with result code 1 and
 * closes.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.ScrollListview;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

public class AddDeliveryAddressActivity extends BaseFragActivity implements OnClickListener, OnTitleClickListner,TextWatcher,OnItemClickListener,PoiSearch.OnPoiSearchListener {

	/**
	 * Matched by substring in onCreate and initView; it must be present in the intent, or contains
	 * throws NullPointerException.
	 */
	private String from;

	private TextView et_buyer_address;

	private TextView tv_save;

	private ImageView iv_defalt;

	private ScrollListview lv_searchaddress;

	private EditText et_buyer_phone;

	private EditText et_buyer_name;

	private EditText et_mengpai;

	/**
	 * 0 means a new address and gives the "新建" title; any other value gives "编辑" and makes the
	 * street picker start at x, y.
	 */
	private int type;

	private LinearLayout chose_contact;

	private String name;

	private String phone;

	private LinearLayout ll_name_phone;

	private LinearLayout ll_adddeliver;

	private RelativeLayout rl_sheweimoren;

	private TextView tv_title;

	private WebGetData webGetData;

	/**
	 * Set only in the edit branch of onCreate; otherwise it keeps its default of 0 when sent.
	 */
	int addressType;

	private PoiResult poiResult;
	/**
	 * x holds longitude and y latitude. They are boxed and stay null until onCreate, a picker
	 * result or a POI search assigns them.
	 */
	Double x;
	Double y;
	/**
	 * Set to empty for the OrderEnsure flow; in edit mode it carries the stored id.
	 */
	String addressId;
	private String main_address;// 区域地址

	private String house_num;// 楼群名门牌号
	private LatLonPoint latLonPoint;
	private boolean isClick=false;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;// Poi查询条件类
	private TextView et_buyer_house_number;
	/**
	 * Filled from input tips; onItemClick and onPoiSearched clear it after a tip is chosen.
	 */
	private List<String> listString;
	private String menpai;
	private ArrayAdapter<String> aAdapter;
	private AddressBean bean;
	private AddressBean address;// 获取选择地址

	int province_id;// 省行政代码
	int city_code;// 市行政代码

	/**
	 * 1 means default address, 0 means not; the icon's selected state mirrors it.
	 */
	int is_defalt;
	/**
	 * Runs when createAddress finishes. The bean is built from the fields captured at save time.
	 * Its full address joins the region and street text, e.g. "某省某市某区" + "某路1号" gives one string.
	 */
	private LongTimeTaskAdapter<Boolean> adapter = new LongTimeTaskAdapter<Boolean>() {

		@Override
		public void OnComplete(Boolean... result) {
			MyUtil.dismisProgressDialog();
			AddressBean address = new AddressBean();
			address.setPhone_num(phone);
			address.setRecieve_name(name);
			address.setFullAddress(main_address + house_num);
			address.setIsDefault(is_defalt);
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", address);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();

		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			// Only a toast is shown on failure, so the form stays open with its input for another
			// try.
			mToast.showToast("创建失败");

		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_add_delivery_address);
		from = getIntent().getStringExtra("from");
		type = getIntent().getIntExtra("type", 0);
		// Edit callers pass the existing AddressBean under the "address" extra, and its stored
		// position and codes are reused.
		if (from.contains("SelectAddress") || from.contains("BuyerAddressActivity")) {
			bean = (AddressBean) getIntent().getExtras().get("address");
			x = bean.getPosition_x();
			y = bean.getPosition_y();
			city_code = bean.getCityId();
			province_id = bean.getProvinceId();
			addressId = bean.getAddressId();
			addressType = bean.getAddressType();

		} else if (from.contains("OrderEnsure")) {// 以当前定位区域为准，addressId 置空
			// The AreaHelper strings are parsed here, so a non-numeric value throws
			// NumberFormatException.
			x = Double.parseDouble(AreaHelper.getLocationX());
			y = Double.parseDouble(AreaHelper.getLocationY());
			city_code = Integer.parseInt(AreaHelper.getCityCode());
			province_id = Integer.parseInt(AreaHelper.getProvincedCode());
			addressId = "";

		}

		initTitle();
		initView();

		webGetData = new WebGetData();
	}

	private void initTitle() {
		hideTitleBar();

	}

	private void initView() {
		et_mengpai = (EditText) findViewById(R.id.et_mengpai);// 楼群名门牌号
		ll_adddeliver = (LinearLayout) findViewById(R.id.ll_adddeliver);
		ll_name_phone = (LinearLayout) findViewById(R.id.ll_name_phone);
		rl_sheweimoren = (RelativeLayout) findViewById(R.id.item_sheweimoren);
		chose_contact = (LinearLayout) findViewById(R.id.chose_contact);
		chose_contact.setOnClickListener(this);
		et_buyer_name = (EditText) findViewById(R.id.et_buyer_name);
		et_buyer_phone = (EditText) findViewById(R.id.et_buyer_phone);
		et_buyer_house_number = (TextView) findViewById(R.id.et_buyer_house_number);
		et_buyer_house_number.setOnClickListener(this);

		et_buyer_address = (TextView) findViewById(R.id.et_buyer_address);
		// The current location's region by default. Edit mode replaces it just below.
		et_buyer_address.setText(AreaHelper.getProvinced()+AreaHelper.getCity()+AreaHelper.getDistrict());
		et_buyer_address.setOnClickListener(this);// 跳转搜索所在地址的相关页面
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_save = (TextView) findViewById(R.id.tv_add_address_save);
		tv_save.setOnClickListener(this);
		iv_defalt = (ImageView) findViewById(R.id.iv_defalt_address);
		iv_defalt.setOnClickListener(this);

		// Prefill for edit mode; the default flag is switched on only when the stored bean has
		// value 1.
		if (from.contains("SelectAddress") || from.contains("BuyerAddressActivity")) {
			et_buyer_name.setText(bean.getRecieve_name());
			et_buyer_phone.setText(bean.getPhone_num());
			et_buyer_address.setText(bean.getDistrictAddress());
			et_buyer_house_number.setText(bean.getAddress());
			et_mengpai.setText(bean.getHouseNumber());
			if (bean.getIsDefault() == 1) {
				is_defalt = 1;
				iv_defalt.setSelected(true);
			}

		}
		tv_title = (TextView) findViewById(R.id.tv_add_address_title);
		if (type == 0) {
			tv_title.setText("新建收货地址");
		} else {
			tv_title.setText("编辑收货地址");
		}
		lv_searchaddress = (ScrollListview) findViewById(R.id.lv_searchaddress);
		lv_searchaddress.setOnItemClickListener(this);
		// Moves the cursor to the end of any prefilled text.
		setEditTextCursorLocation(et_buyer_name);
		setEditTextCursorLocation(et_buyer_phone);

	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.et_buyer_address) {
			// Request 99 is answered by result 88 in onActivityResult with the chosen region
			// string.
			startActivityForResult(new Intent(getApplicationContext(), ChoseActivity.class), 99);
		} else if (v.getId() == R.id.tv_cancel) {

			finish();

		} else if (v.getId() == R.id.tv_add_address_save) {
			name = et_buyer_name.getText().toString();
			phone = et_buyer_phone.getText().toString();
			menpai = et_mengpai.getText().toString();
			house_num = et_buyer_house_number.getText().toString();
			main_address = et_buyer_address.getText().toString();
			// The region chosen or stored is sent and returned; with none, the AreaHelper
			// province, city and district joined together.
			if (TextUtils.isEmpty(main_address)) {
				main_address=AreaHelper.getProvinced()+AreaHelper.getCity()+AreaHelper.getDistrict();
			}
			// Only name and phone are required; the street and house number may be empty.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
				mToast.showToast("请填写完整地址信息");
			} else {
				// Checks length only: "1380013800" (10 characters) is rejected, while any 11
				// characters pass.
				if (phone.length() != 11) {
					mToast.showToast("请填写正确的手机号");
				} else {
					MyUtil.showProgressDialog(this);
					// The token and token secret are read from shared preferences at save time.
					// The call runs asynchronously, and its result reaches adapter.
					webGetData.createAddress(addressId, phone, name, x, y, province_id, city_code, city_code,
							main_address, house_num,
							CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"),
							CommonUtils.getSharedPreference(getApplicationContext(), "token"), type, addressType, is_defalt,
							menpai, adapter).execute();
				}

			}

		} else if (v.getId() == R.id.iv_defalt_address) {
			// Toggles 0 to 1 or 1 to 0.
			is_defalt = is_defalt == 1 ? 0 : 1;
			iv_defalt.setSelected(is_defalt == 1);
		} else if (v.getId() == R.id.chose_contact) {
			// Opens the system contact picker; only a RESULT_OK answer to request 0 is handled.
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
		} else if (v.getId() == R.id.et_buyer_house_number) {
			Intent intent = new Intent(this, AddressChoiceActivity.class);
			AddressBean bean = new AddressBean();
			// A new address starts the street picker at the current location, while an edit starts
			// it at the stored coordinates.
			if (type == 0) {
				bean.setPosition_x(Double.parseDouble(AreaHelper.getLocationX()));
				bean.setPosition_y(Double.parseDouble(AreaHelper.getLocationY()));
			} else {
				bean.setPosition_x(x);
				bean.setPosition_y(y);

			}

			Bundle budle = new Bundle();
			budle.putSerializable("address", bean);
			intent.putExtras(budle);

			startActivityForResult(intent, 23);
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results 24 and 25 are handled the same way. Text containing "市" is shown as is.
		// Otherwise the province, city and district names are prefixed, e.g. "某路1号" becomes
		// "某省某市某区某路1号". The coordinates and codes then replace the current ones.
		if (requestCode == 23) {

			if (resultCode == 24) {
				address = (AddressBean) data.getExtras().get("address");
				if (address.getFullAddress().contains("市")) {
					et_buyer_house_number.setText(address.getFullAddress());
				} else {
					et_buyer_house_number.setText(address.getProvinceName() + address.getCityName() + address.getAdName()
							+ address.getFullAddress());
				}
				x = address.getPosition_x();// 经度
				y = address.getPosition_y();// 纬度
				city_code = address.getCityId();// 市行政代码
				province_id = address.getProvinceId();// 省行政代码

			}
			if (resultCode == 25) {
				address = (AddressBean) data.getExtras().get("address");
				if (address.getFullAddress().contains("市")) {
					et_buyer_house_number.setText(address.getFullAddress());
				} else {
					et_buyer_house_number.setText(address.getProvinceName() + address.getCityName() + address.getAdName()
							+ address.getFullAddress());
				}
				x = address.getPosition_x();// 经度
				y = address.getPosition_y();// 纬度
				city_code = address.getCityId();// 市行政代码
				province_id = address.getProvinceId();// 省行政代码
			}

		}

		// The region text from the chooser replaces the field; it becomes main_address on save.
		if (resultCode == 88 && requestCode == 99) {
			String address = data.getExtras().getString("address");
			et_buyer_address.setText(address);

		}

		if (resultCode == Activity.RESULT_OK && requestCode == 0) {

			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// Reads the first row of the picked contact for its name and id, then queries that
			// contact's phone numbers by id.
			cursor.moveToFirst();
			String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
			// Every number overwrites the fields, so a contact with two numbers ends up showing
			// the second.
			while (phoneCursor.moveToNext()) {
				String usernumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				et_buyer_name.setText(username);
				et_buyer_phone.setText(usernumber);
				setEditTextCursorLocation(et_buyer_name);
				setEditTextCursorLocation(et_buyer_phone);

			}
			phoneCursor.close();
			return;
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The trimmed text is sent as a tip query on each change.
		String newText=s.toString().trim();
		AutoSerch(newText);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen tip fills the street field and starts a POI search for its coordinates. The
		// suggestion list is then emptied.
		et_buyer_house_number.setText(listString.get(position));
		doSearchQuery(listString.get(position));
		listString.clear();
		aAdapter.notifyDataSetChanged();
	}
	private void AutoSerch(String s) {
		// 自动搜索，高德地图

		InputtipsListener listener = new InputtipsListener() {
			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				// rCode 0 means success; each response builds a new list and adapter, replacing
				// the previous suggestions.
				if (rCode == 0) {// 返回成功
					listString = new ArrayList<String>();
					for (int i = 0; i < tipList.size(); i++) {
						listString.add(tipList.get(i).getName());
					}

					aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.route_inputs, listString);
					lv_searchaddress.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}

			}
		};
		Inputtips inputTips = new Inputtips(this, listener);

		try {
			// Tips are limited to the city chosen in AreaHelper; failures are only printed.
			inputTips.requestInputtips(s, AreaHelper.getChoseCityName());// 第一个参数表示提示关键字，第二个参数为所选城市
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	
	public void setEditTextCursorLocation(EditText editText) {
		// 设置光标位置
		CharSequence text = editText.getText();
		// EditText text is normally an Editable, which is Spannable; other text is left alone.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	///////////// POI搜索/////////
	// //////////////////////////

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery(String s) {

		// Searches in the chosen city, asking for the first page of at most 10 results.
		query = new PoiSearch.Query(s, "", AreaHelper.getChoseCityName());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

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
				// Results whose query differs from the latest one are ignored, so an older
				// asynchronous search cannot overwrite newer coordinates.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					// The first POI's point becomes the address coordinates, and the suggestion
					// list is cleared.
					latLonPoint = poiResult.getPois().get(0).getLatLonPoint();
					x = latLonPoint.getLongitude();// 经度
					y = latLonPoint.getLatitude();// 纬度
					isClick=true;
					listString.clear();
					aAdapter.notifyDataSetChanged();
				}

			}
		}
	}



}
