/*
 * Shows the buyer's delivery addresses: one home slot, one company slot, a list of ordinary
 * addresses, and the device's current location as a possible new address. onCreate starts
 * location, builds the title and views, then getData fetches every address through WebGetData
 * using the token and token_secret from shared preferences. addressadapter sorts the result by
 * address type into the two slots and list_nomal, which backs MyAdapter. Clicks open
 * AddDeliveryAddressActivity with request code 1, or call the set-default and delete services.
 * Those services' callbacks, and any editor result code of 1, call getData again, so the screen is
 * always rebuilt from the server. A delete passes through a bottom dialog, and whichDelete and
 * nomalAddressId carry its target from the first click to the confirm click.
 */
package com.brisaria.hbsongshui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.common.LocationHelper;
import com.brisaria.hbsongshui.config.SsConstants;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.MyDialognew;
import com.brisaria.hbsongshui.views.ScrollListview;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so one onClick serves the slot layouts and the current-location
 * row, and also holds cases for the delete dialog's confirm and cancel ids.
 */
public class BuyerAddressActivity extends BaseFragActivity implements View.OnClickListener{
	private ScrollListview ll_shouhuo_address;//收货地址布局
	private TextView homeaddress_receivename;//家庭收件人
	private TextView homeaddress_phone;//家庭收件人电话
	private TextView homeaddress_fulladdress;//家庭收件地址
	private LinearLayout homeaddress_ly;
	/**
	 * Passed as the flag in every set-default request. No code in this class changes it.
	 */
	private int isDefault=1;//默认地址
	private WebGetData webGetData;
	private ImageView home_iv_sheweimoren;//家庭地址设为默认图标
	private ImageView home_iv_bianji;
	private ImageView home_iv_delete;
	private LinearLayout home_ll_total;//家庭布局
	private LinearLayout home_ll_sheweimoren;//家庭地址设为默认布局
	private LinearLayout home_ll_shanchu;//家庭删除布局
	
	private LinearLayout company_ll_total;//公司布局
	private LinearLayout company_ll_sheweimoren;//公司地址设为默认布局
	private LinearLayout company_ll_shanchu;//公司删除布局
	private ImageView company_iv_sheweimoren;//公司地址设为默认图标
	private ImageView company_iv_bianji;
	private ImageView company_iv_delete;
	private TextView company_receivename;//公司收件人
	private TextView company_phone;//公司收件人电话
	private TextView company_fulladdress;//公司收件地址
	private LinearLayout companyaddress_ly;
	private AddressBean homeAddressBean;//家庭收件地址信息
	private AddressBean companyAddressBean;//公司收件地址信息
	/**
	 * A null id means the slot has no saved address, and onClick then creates an address instead
	 * of editing one.
	 */
	private String homeAddressId;//家庭地址id
	/**
	 * Id of the ordinary list address whose delete button was pressed last. The dialog's confirm
	 * click reads it when whichDelete is 0.
	 */
	private String nomalAddressId;//一般地址id
	private String companyAddressId;//公司地址id
	/**
	 * OnComplete replaces this with the list the service returned, so after the first load it is
	 * no longer the list created here.
	 */
	private List<AddressBean> addList = new ArrayList<AddressBean>();//所有地址信息
	/**
	 * Holds only type 0 addresses, in server order. Item clicks and MyAdapter rows both index it
	 * by position.
	 */
	private List<AddressBean> list_nomal = new ArrayList<AddressBean>();//临时普通地址
	private MyAdapter adapter;
	private ScrollView sv_buyer_address;
	private LinearLayout current_address_ll_total;//当前位置布局
	private TextView current_address;//当前位置地址
	/**
	 * Stays null until the handler builds it from a location fix with a city code.
	 */
	private AddressBean current_bean;
	private LocationHelper locationHelper;
	private int TAG_LOCATION = 2;
	/**
	 * Set at the end of onCreate. getInstance returns the most recently created screen, or null
	 * before any was created.
	 */
	private static BuyerAddressActivity instance;
    /**
     * Records which address the dialog's confirm click deletes: 0 for the list entry in
     * nomalAddressId, 1 for home, 2 for company. Each delete button sets it before the dialog
     * opens.
     */
    public static int whichDelete = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_delivery_address);
		// Location starts before the views exist. The fix only reaches current_address later,
		// through the handler's message queue.
		startLocation();
		initTitle();
		initView();
		// Must be created before getData, which uses it straight away.
		webGetData = new WebGetData();
		getData();
		instance = this;
	}
	
	/**
	 * Shows a progress dialog and requests all saved addresses for the user's token, the stored
	 * location and the city code. addressadapter receives the result. Every change path ends by
	 * calling this again.
	 */
	private void getData(){
		MyUtil.showProgressDialog(BuyerAddressActivity.this);
		webGetData.getUsedAddress(
				CommonUtils.getSharedPreference(getApplicationContext(),
						"token"),AreaHelper.getLocationX(), AreaHelper.getLocationY(),CommonUtils.getSharedPreference(getApplicationContext(),
						"token_secret"),AreaHelper.getCityCode(), addressadapter).execute();
	}
	
	private LongTimeTaskAdapter<ArrayList<AddressBean>> addressadapter = new LongTimeTaskAdapter<ArrayList<AddressBean>>() {

		@Override
		public void OnComplete(ArrayList<AddressBean>... result) {
			MyUtil.dismisProgressDialog();
			addList.clear();
			list_nomal.clear();
			homeaddress_receivename.setText("名字");
			homeaddress_phone.setText("电话");
			homeaddress_fulladdress.setText("地址");
			homeAddressId = null;
			home_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_blue);
			home_ll_sheweimoren.setClickable(true);
			company_receivename.setText("名字");
			company_phone.setText("电话");
			company_fulladdress.setText("地址");
			companyAddressId = null;
			company_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_blue);
			company_ll_sheweimoren.setClickable(true);
			if(result[0]!=null){
				addList = result[0];
				if(addList!=null&&addList.size()!=0){
					for(int i = 0; i < addList.size();i ++){
						AddressBean addressbean = addList.get(i);
						// Type 0 goes to the list, 1 fills the home slot, 2 fills the company
						// slot, and other types are skipped. A second entry of type 1 or 2
						// overwrites the first.
						switch (addressbean.getAddressType()) {
						case 0:
							list_nomal.add(addressbean);
							break;
						case 1:
							homeAddressBean = addressbean;
							homeaddress_receivename.setText(addressbean.getRecieve_name());
							homeaddress_phone.setText(addressbean.getPhone_num());
							homeaddress_fulladdress.setText(addressbean.getFullAddress());
							homeAddressId = addressbean.getAddressId();
							// The current default shows a red icon and its layout is made
							// unclickable, so it cannot be set as default again.
							if(addressbean.getIsDefault()==1){
								home_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_red);
								home_ll_sheweimoren.setClickable(false);
							}else{
								home_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_blue);
								home_ll_sheweimoren.setClickable(true);
							}
							break;
						case 2:
							companyAddressBean = addressbean;
							company_receivename.setText(addressbean.getRecieve_name());
							company_phone.setText(addressbean.getPhone_num());
							company_fulladdress.setText(addressbean.getFullAddress());
							companyAddressId = addressbean.getAddressId();
							if(addressbean.getIsDefault()==1){
								company_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_red);
								company_ll_sheweimoren.setClickable(false);
							}else{
								company_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_blue);
								company_ll_sheweimoren.setClickable(true);
							}
							break;

						default:
							break;
						}
					}
				}
					// Runs only when result[0] is non-null, after list_nomal has been refilled, so
					// the list redraws from the new entries.
					adapter.notifyDataSetChanged();
				
			}
		}

		@Override
		public void OnError(String exception) {
			// On failure the progress dialog closes, but the slots and lists already shown are
			// left unchanged.
			MyUtil.dismisProgressDialog();
			mToast.showToast("地址获取失败");
		}

	};

	private void initView(){
		sv_buyer_address = (ScrollView) findViewById(R.id.sv_buyer_address);
		sv_buyer_address.smoothScrollTo(0,20);
		homeaddress_receivename = (TextView) findViewById(R.id.item_home_address_tv_name);
		homeaddress_phone = (TextView) findViewById(R.id.item_home_address_tv_phonenumber);
		homeaddress_fulladdress = (TextView) findViewById(R.id.item_home_address_tv_district);
		
		company_receivename = (TextView) findViewById(R.id.item_company_address_tv_name);
		company_phone = (TextView) findViewById(R.id.item_company_address_tv_phonenumber);
		company_fulladdress = (TextView) findViewById(R.id.item_company_address_tv_district);
		home_iv_sheweimoren = (ImageView) findViewById(R.id.home_iv_sheweimoren);
		home_iv_bianji = (ImageView) findViewById(R.id.home_iv_bianji);
		home_iv_delete = (ImageView) findViewById(R.id.home_iv_delete);
		company_iv_sheweimoren = (ImageView) findViewById(R.id.company_iv_sheweimoren);
		company_iv_bianji = (ImageView) findViewById(R.id.company_iv_bianji);
		company_iv_delete = (ImageView) findViewById(R.id.company_iv_delete);
		ll_shouhuo_address = (ScrollListview) findViewById(R.id.ll_shouhuo_address);
		adapter = new MyAdapter();
		ll_shouhuo_address.setAdapter(adapter);
		// Opens the editor for the tapped list address, using type 1 and request code 1. Position
		// indexes list_nomal, in the same order as the adapter's rows.
		ll_shouhuo_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
				Intent intent = new Intent(BuyerAddressActivity.this, AddDeliveryAddressActivity.class);
				intent.putExtra("from", "BuyerAddressActivity");
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", list_nomal.get(positon));
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
			}
		});
		homeaddress_ly = (LinearLayout) findViewById(R.id.homeaddress_ly);
		companyaddress_ly = (LinearLayout) findViewById(R.id.companyaddress_ly);
		home_ll_sheweimoren = (LinearLayout) findViewById(R.id.home_ll_sheweimoren);
		home_ll_shanchu = (LinearLayout) findViewById(R.id.home_ll_shanchu);
		// These slot layouts have no listeners of their own and are routed to this activity's
		// onClick.
		home_ll_sheweimoren.setOnClickListener(this);
		home_ll_shanchu.setOnClickListener(this);
		
		company_ll_sheweimoren = (LinearLayout) findViewById(R.id.company_ll_sheweimoren);
		company_ll_shanchu = (LinearLayout) findViewById(R.id.company_ll_shanchu);
		company_ll_sheweimoren.setOnClickListener(this);
		company_ll_shanchu.setOnClickListener(this);
		
		home_ll_total = (LinearLayout) findViewById(R.id.home_ll_total);
		company_ll_total = (LinearLayout) findViewById(R.id.company_ll_total);
		home_ll_total.setOnClickListener(this);
		company_ll_total.setOnClickListener(this);
		
		current_address_ll_total = (LinearLayout) findViewById(R.id.current_address_ll_total);
		current_address_ll_total.setOnClickListener(this);
		current_address = (TextView) findViewById(R.id.item_current_address_tv_district);
		
	}

	private void initTitle() {
		setTitle("收货地址", Color.BLACK);
		// Left button tag 1 is handled only by the base class. The right "新增" text uses tag 3,
		// which onTitleClicked checks.
		addLeftTitleButton(R.drawable.nav_btn_back, 1);
		setRightTitleText("新增", 3);
		setRightTitleTextColor(getResources().getColor(R.color.bg_blue));
		setTitleBarBackgroundColor("#F8F8F8");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_ll_total:
			// No home address is saved yet, so tapping the slot starts a new home address
			// prefilled from the stored location.
			if(null == homeAddressId){
				CreateAddress(SsConstants.ADDRESS_Type_HOME,1);
			}else{
				Intent intent = new Intent(BuyerAddressActivity.this, AddDeliveryAddressActivity.class);
				intent.putExtra("from", "BuyerAddressActivity");
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", homeAddressBean);
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
			}
			
			break;
		case R.id.company_ll_total:
			if(null == companyAddressId){
				CreateAddress(SsConstants.ADDRESS_Type_COMPANY,1);
			}else{
				Intent intent = new Intent(BuyerAddressActivity.this, AddDeliveryAddressActivity.class);
				intent.putExtra("from", "BuyerAddressActivity");
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", companyAddressBean);
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
			}
			break;
			
		case R.id.current_address_ll_total:
			// 定位尚未完成时没有当前位置
			if(current_bean == null){
				break;
			}
			// Offers the fixed location as a new address with "from" set to "SelectAddress" and
			// type 0, the same extras CreateAddress uses. The bean is marked as an ordinary
			// address before the editor starts.
			Intent intent = new Intent(this, AddDeliveryAddressActivity.class);
			intent.putExtra("from", "SelectAddress");
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", current_bean);
			intent.putExtras(bundle);
			intent.putExtra("type", 0);
			current_bean.setAddressType(SsConstants.ADDRESS_Type_NORMAL);
			startActivityForResult(intent, 1);
			break;	
		//家庭地址选择按钮
		case R.id.home_ll_sheweimoren:
			System.out.println("dianjil");
			// Setting a default needs a saved id. Success re-fetches through setdefaultAdapter,
			// which recolours the icons.
			if(homeAddressId!=null){
				webGetData.sDefaultAddress(homeAddressId,
						CommonUtils.getSharedPreference(getApplicationContext(),
								"token"),isDefault,CommonUtils.getSharedPreference(getApplicationContext(),
										"token_secret"),setdefaultAdapter).execute();
			}else{
				Toast.makeText(getApplicationContext(), "您还没有编辑家庭地址", Toast.LENGTH_SHORT).show();
			}
			break;
		//家庭地址删除按钮	
		case R.id.home_ll_shanchu:
			// Delete on an empty home slot opens the create screen instead of the dialog.
			if(null == homeAddressId){
				CreateAddress(SsConstants.ADDRESS_Type_HOME,1);
			}else{
				whichDelete = 1;
				showDialog();
			}
			break;
			//公司地址选择按钮
		case R.id.company_ll_sheweimoren:
			if(companyAddressId!=null){
				webGetData.sDefaultAddress(companyAddressId,
						CommonUtils.getSharedPreference(getApplicationContext(),
								"token"),isDefault,CommonUtils.getSharedPreference(getApplicationContext(),
										"token_secret"),setdefaultAdapter).execute();
			}else{
				Toast.makeText(getApplicationContext(), "您还没有编辑公司地址", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.company_ll_shanchu:
			if(null == companyAddressId){
				CreateAddress(SsConstants.ADDRESS_Type_COMPANY,1);
			}else{
				whichDelete = 2;
				showDialog();
			}
			break;
		case R.id.addressdelete_delete:
			// Chooses the id by whichDelete. The dialog is dismissed right after the request
			// starts, and deleteAdapter's completion triggers the refresh.
			if(whichDelete == 1){
				webGetData.deleteUsedAddress(homeAddressId, CommonUtils.getSharedPreference(getApplicationContext(),
						"token"), CommonUtils.getSharedPreference(getApplicationContext(),"token_secret"), deleteAdapter).execute();
			}else if (whichDelete == 2) {
				webGetData.deleteUsedAddress(companyAddressId, CommonUtils.getSharedPreference(getApplicationContext(),
						"token"), CommonUtils.getSharedPreference(getApplicationContext(),"token_secret"), deleteAdapter).execute();
			}else if (whichDelete == 0) {
				webGetData.deleteUsedAddress(nomalAddressId, CommonUtils.getSharedPreference(getApplicationContext(),"token"),CommonUtils.getSharedPreference(getApplicationContext(),"token_secret"),deleteAdapter).execute();
			}
			dialog.dismiss();
			break;
		case R.id.addressdelete_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Completion re-fetches the addresses without reading the Boolean result. The OnError override
	 * does nothing, so a failed request leaves the screen as it was.
	 */
	private LongTimeTaskAdapter<Boolean> setdefaultAdapter = new LongTimeTaskAdapter<Boolean>() {
		@Override
		
		public void OnComplete(Boolean... result) {
			getData();
		};

		@Override
		public void OnError(String exception) {

		}
	};
	
	/**
	 * Shows the success toast and reloads on any completion, whatever Boolean value arrives.
	 */
	private LongTimeTaskAdapter<Boolean> deleteAdapter = new LongTimeTaskAdapter<Boolean>() {
		@Override
		
		public void OnComplete(Boolean... result) {
			mToast.showToast("删除成功");
			getData();
		};

		@Override
		public void OnError(String exception) {
			mToast.showToast("删除地址失败");
		}
	};

	@Override
	public void onTitleClicked(View view, int tagId) {
		super.onTitleClicked(view, tagId);
		// Tag 3 is the "新增" title text. It always creates an ordinary, type 0 address.
		if(tagId == 3){
			CreateAddress(SsConstants.ADDRESS_Type_NORMAL,1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 refreshes, and requestCode is not checked. Any other result leaves the
		// addresses already on screen.
		if(resultCode==1){
		    getData();
		}
	};

	/**
	 * Prefills a new bean from AreaHelper's stored coordinates, city, province and address, then
	 * sets the requested type. Integer.parseInt throws NumberFormatException if either area code
	 * is not numeric. Every caller shown passes request code 1, which onActivityResult does not
	 * check.
	 */
	private void CreateAddress(int addressType,int requestCode){
		Intent intent = new Intent(this, AddDeliveryAddressActivity.class);
		intent.putExtra("from", "SelectAddress");
		Bundle bundle = new Bundle();
		AddressBean bean = new AddressBean();
		bean.setPosition_x(Double.valueOf(AreaHelper.getLocationX()).doubleValue());
		bean.setPosition_y(Double.valueOf(AreaHelper.getLocationY()).doubleValue());
		bean.setCityId(Integer.parseInt(AreaHelper.getCityCode()));
		bean.setProvinceId(Integer.parseInt(AreaHelper.getProvincedCode()));
		bean.setAddress(AreaHelper.getAddress());
		bean.setAddressType(addressType);
		bundle.putSerializable("address", bean);
		intent.putExtras(bundle);
		intent.putExtra("type", 0);
		startActivityForResult(intent, requestCode);
	}
	
    private MyDialognew dialog = null;
    /**
     * Builds a new dialog on each call and stores it in the field so the confirm and cancel cases
     * in onClick can dismiss it. A width of MATCH_PARENT and a y offset equal to the display
     * height place it along the bottom edge.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.address_delete_dialog, null);
        dialog = new MyDialognew(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
    
    public static BuyerAddressActivity getInstance(){
    	return instance;
    }
    
    /**
     * Reuses one helper across retries. On the first fix the callback cancels further updates and
     * posts TAG_LOCATION, so the views are updated in handleMessage rather than in the callback.
     */
    private void startLocation(){
    	if(locationHelper == null){
    		locationHelper = new LocationHelper(this);
    	}
    	// A false return tries again 2000 ms later, until the helper accepts the request.
    	if(!locationHelper.startLocation(new LocationHelper.LocationCallback() {
    		@Override
    		public void setLocation(AMapLocation location) {
    			locationHelper.cancelLocation();
    			handler.sendEmptyMessage(TAG_LOCATION);
    		}
    	})){//失败后重新定位
    		handler.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				startLocation();
    			}
    		}, 2000);
    	}

    }
    
    /**
     * Created on the main thread during construction, so its messages and the 2000 ms retries run
     * on the main looper.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what == TAG_LOCATION){
    			// The message carries no data, so the fix is read back from the helper.
    			AMapLocation location = locationHelper.getCurrentLocation();
    			// A failed fix carries no city code and gives no current address.
    			if (TextUtils.isEmpty(location.getCityCode())) {
    				return;
    			}
    			current_bean = new AddressBean();
    			// Longitude goes in x and latitude in y, the same order CreateAddress uses for
    			// AreaHelper's values.
    			current_bean.setPosition_x(location.getLongitude());
    			current_bean.setPosition_y(location.getLatitude());
    			// parseInt throws if the fix carries a non-numeric city code. The province code
    			// comes from AreaHelper, not from this fix.
    			current_bean.setCityId(Integer.parseInt(location.getCityCode()));
    			current_bean.setProvinceId(Integer.parseInt(AreaHelper.getProvincedCode()));
				current_bean.setAddress(location.getAddress());//组装地址信息
				// Fills the current-location row. From this point its click opens the editor,
				// because current_bean is no longer null.
				current_address.setText(current_bean.getAddress());
    		}
    	};
    };

    @Override
    protected void onDestroy() {
    	// A screen left before its first fix stops the location updates, and a retry still waiting, here.
    	locationHelper.cancelLocation();
    	// Passing null removes every pending message and runnable, including a queued TAG_LOCATION
    	// that would otherwise write to this screen's views.
    	handler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
    
 // 普通收件地址适配器
 	class MyAdapter extends BaseAdapter {
 		/**
 		 * Reassigned on every getView call, so it refers to the row bound most recently.
 		 */
 		public ViewHolder holder;
 		@Override
 		public int getCount() {
 			// Row count follows list_nomal, so notifyDataSetChanged must follow any refill of that
 			// list.
 			return list_nomal.size();
 		}
 		@Override
 		public Object getItem(int position) {
 			return list_nomal.get(position);
 		}
 		@Override
 		public long getItemId(int position) {
 			// Uses the position as the row id, since the adapter keeps no stable ids.
 			return position;
 		}
 		public ViewHolder getHolder() {
 			return holder;
 		}

 		@Override
 		public View getView(final int position, View convertView,
 				ViewGroup parent) {
 			// A new row is inflated and its child views looked up once. Recycled rows reuse the
 			// holder stored in the view's tag.
 			if (convertView == null) {
 				holder = new ViewHolder();
 				convertView = View.inflate(getApplicationContext(),
 						R.layout.delivery_item, null);
 				holder.tv_phone = (TextView) convertView
 						.findViewById(R.id.tv_buyer_phone);
 				holder.tv_name = (TextView) convertView
 						.findViewById(R.id.tv_buyer_name);
 				holder.tv_address = (TextView) convertView
 						.findViewById(R.id.tv_buyer_address);
 				holder.general_iv_sheweimoren = (ImageView) convertView.findViewById(R.id.general_iv_sheweimoren);
 				holder.general_ll_sheweimoren = (LinearLayout) convertView.findViewById(R.id.general_ll_sheweimoren);
 				holder.general_ll_bianji = (LinearLayout) convertView.findViewById(R.id.general_ll_bianji);
 				holder.general_ll_shanchu = (LinearLayout) convertView.findViewById(R.id.general_ll_shanchu);
 				convertView.setTag(holder);
 			} else {
 				holder = (ViewHolder) convertView.getTag();
 			}

 			holder.tv_phone.setText(list_nomal.get(position).getPhone_num());
 			holder.tv_name.setText(list_nomal.get(position).getRecieve_name());
 			// List rows show getAddress, while the home and company slots show getFullAddress.
 			holder.tv_address.setText(list_nomal.get(position).getAddress());
 			// Same rule as the slots: the default address gets a red icon and a layout that cannot
 			// be clicked.
 			if(list_nomal.get(position).getIsDefault()==1){
 				holder.general_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_red);
 				holder.general_ll_sheweimoren.setClickable(false);
 			}else{
 				holder.general_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_blue);
 				holder.general_ll_sheweimoren.setClickable(true);
 			}
 			// Captured per bind, so each row's buttons act on the id the row showed when it was
 			// bound.
 			final String addressId = list_nomal.get(position).getAddressId();
 			holder.general_ll_sheweimoren.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks the default flag when the click happens, and sends the set-default
					// request only for an address that is not already the default.
					if(list_nomal.get(position).getIsDefault()==1){
						holder.general_ll_sheweimoren.setClickable(false);
					}else{
					webGetData.sDefaultAddress(addressId,
							CommonUtils.getSharedPreference(getApplicationContext(),
									"token"),isDefault,CommonUtils.getSharedPreference(getApplicationContext(),
											"token_secret"),setdefaultAdapter).execute();
					}
				}
			});
 			holder.general_ll_bianji.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BuyerAddressActivity.this, AddDeliveryAddressActivity.class);
					intent.putExtra("from", "BuyerAddressActivity");
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", list_nomal.get(position));
					intent.putExtras(bundle);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 1);
				}
			});
 			holder.general_ll_shanchu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sets the target and this row's id before the dialog opens, so the confirm
					// case deletes nomalAddressId.
					whichDelete = 0;
					nomalAddressId = addressId;
					showDialog();
				}
			});

 			return convertView;

 		}
 	}
 	
 	/**
 	 * Holds the child views of one inflated delivery_item row, so rebinding a recycled row skips
 	 * findViewById.
 	 */
 	public class ViewHolder {
 		public TextView tv_name;
 		public TextView tv_address;
 		public TextView tv_phone;
 		public ImageView general_iv_sheweimoren;
 		public ImageView general_iv_bianji;
 		public ImageView general_iv_delete;
 		public LinearLayout general_ll_bianji;//一般地址编辑布局
 	    public LinearLayout general_ll_sheweimoren;//一般地址设为默认布局
        public LinearLayout general_ll_shanchu;//一般地址删除布局
 	}

    
}
