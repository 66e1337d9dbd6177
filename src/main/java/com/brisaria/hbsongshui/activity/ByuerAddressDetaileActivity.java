/*
 * Shows a delivery address passed in the launching intent and lets the user edit and resubmit it.
 * Name and phone start read-only; the right title button toggles between an edit tag and a done
 * tag through onTitleClicked. On done, the field values, location and area codes from AreaHelper,
 * and the stored token pair go to webGetData.createAddress. The adapter then closes the screen
 * with result 1 on success, or keeps it open on error. Tapping the default-address text saves the
 * whole bean locally without any request.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.config.SsConstants;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

public class ByuerAddressDetaileActivity extends BaseFragActivity implements
		View.OnClickListener, OnTitleClickListner {

	private EditText et_bdetaile_address;
	private EditText et_bdetaile_name;
	private EditText et_bdetaile_phone;
	private String name, phone, fulladdress;
	private TextView tv_defalt_address;
	private AddressBean address;
	private WebGetData webGetData;
	/**
	 * Tags carried by the right title button; onTitleClicked swaps between them, so presses
	 * alternate between unlocking fields and submitting.
	 */
	private int TAG_FIX=7,TAG_DONE=8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_delivery_address_detaile);
		webGetData=new WebGetData();
		// Requires the intent to carry an "address" extra; with no extras at all getExtras()
		// returns null and this line throws.
		address = (AddressBean) this.getIntent().getExtras().get("address");
		initTitle();
		initView();
	}

	private void initTitle() {
		setTitle("收货地址",Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);// 传入图片和tag
		setRightTitleText("修改",TAG_FIX);
		setTitleBarBackgroundColor("#F8F8F8");
	}

	private void initView() {
		et_bdetaile_name = (EditText) findViewById(R.id.et_bdetaile_name);
		et_bdetaile_name.setText(address.getRecieve_name());

		et_bdetaile_address = (EditText) findViewById(R.id.et_bdetaile_address);
		// Unlike name and phone, the address field is never disabled.
		et_bdetaile_address.setText(address.getFullAddress());
		et_bdetaile_address.setOnClickListener(this);

		et_bdetaile_phone = (EditText) findViewById(R.id.et_bdetaile_phone);
		et_bdetaile_phone.setText(address.getPhone_num());
		// Name and phone stay read-only until the TAG_FIX branch of onTitleClicked enables them.
		et_bdetaile_name.setEnabled(false);
		et_bdetaile_phone.setEnabled(false);

		tv_defalt_address = (TextView) findViewById(R.id.tv_defalt_address);
		tv_defalt_address.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_defalt_address) {
			// Stores the whole AddressBean under "defalt_address", passing the saved "token"
			// preference as another argument; no server request is made here.
			CommonUtils.saveObject(getApplicationContext(), CommonUtils
					.getSharedPreference(getApplicationContext(),
							"token"), "defalt_address", address);
			mToast.showToast("设置默认地址成功");
		}

	}

	/**
	 * Callback for the update request: both paths dismiss the dialog shown in onTitleClicked, but
	 * only success sets result 1 and finishes, so on error the edited values stay on screen.
	 */
	private LongTimeTaskAdapter<Boolean> adapter=new LongTimeTaskAdapter<Boolean>() {

		@Override
		public void OnComplete(Boolean... result) {
			MyUtil.dismisProgressDialog();
			setResult(1);
			mToast.showToast("修改地址成功");
			finish();
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("修改地址失败");
		}
	};
	
	@Override
	public void onTitleClicked(View view, int tagId) {
		super.onTitleClicked(view, tagId);
		// First press unlocks the fields and relabels the button "完成" with TAG_DONE, so the next
		// press submits.
		if(tagId==TAG_FIX){
			et_bdetaile_name.setEnabled(true);
			et_bdetaile_phone.setEnabled(true);
			setRightTitleText("完成",TAG_DONE);	
			
		}else if(tagId==TAG_DONE){
			// The button returns to edit mode before the request starts, while name and phone
			// remain enabled.
			setRightTitleText("修改",TAG_FIX);	
			MyUtil.showProgressDialog(this);
			name = et_bdetaile_name.getText().toString();
			phone = et_bdetaile_phone.getText().toString();
			fulladdress = et_bdetaile_address.getText().toString();
			
			// Coordinates, city and province come from AreaHelper, not from the address being
			// edited. The parse calls throw if those strings are empty or not numeric.
			Double x=Double.parseDouble(AreaHelper.getLocationX());
			Double y=Double.parseDouble(AreaHelper.getLocationY());
			int city_code=Integer.parseInt(AreaHelper.getCityCode());
			int province_id=Integer.parseInt(AreaHelper.getProvincedCode());
			
			// Sends the existing address id, city_code in two argument slots, and the original
			// type and default flag unchanged from the bean.
			webGetData.createAddress(address.getAddressId(), phone, 
					name, x, y, province_id, city_code,city_code, fulladdress, "",
					CommonUtils.getSharedPreference(getApplicationContext(),
							"token_secret"),
					CommonUtils.getSharedPreference(getApplicationContext(),
							"token"), 1, address.getAddressType(), address.getIsDefault(), "", adapter).execute();
		}
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}


}
