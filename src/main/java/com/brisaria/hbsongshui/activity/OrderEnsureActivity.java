/*
 * Shows an order confirmation screen for the cart summary passed in the "cartInfos" extra, lets
 * the user set an address, a delivery window and a payment style, then submits the order. onCreate
 * builds one row per product group and the amount due, and getData requests the user's addresses,
 * which addressadapter turns into showAddress. The confirm button sends showAddress, the chosen
 * window and isCod through webGetData; orderAdapter then broadcasts "goods_delete", stores the
 * order id and opens one of three next screens. onActivityResult either reloads the addresses or
 * takes one picked in SelectAddressActivity.
 */
package com.brisaria.hbsongshui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.HascardTicketEntity;
import com.brisaria.hbsongshui.bean.OderEnsureListBean;
import com.brisaria.hbsongshui.bean.OrderCartInfosBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.OderEnsureListView;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;
import java.util.List;

public class OrderEnsureActivity extends BaseFragActivity implements
		View.OnClickListener, OnTitleClickListner {
	
	
	/**
	 * Set to this in onCreate, so it refers to the most recently created instance.
	 */
	public static OrderEnsureActivity instance = null;
	/**
	 * Cart summary from the intent; supplies the product groups, the real fee shown at the bottom
	 * and the total fee sent with the order.
	 */
	private OderEnsureListBean oderEnsureList;

	private TextView tv_shop_address, tv_order_ensure_ticket,
			tv_order_ensure_receiver_name, tv_order_ensure_phone,
			tv_order_ensure_address, tv_need_pay, tv_order_ensure_add_address,
			tv_order_ensure;
	private ListView lv_to;
	private ListView lv_from;
	private TextView tv_pay_style,tv_from_appoint_time,tv_to_appoint_time;
	private RelativeLayout ll_order_ensure_receiver_info;
	private LinearLayout ll_order_ensure;
	/**
	 * True only when the last address load found an address whose isCanDeliever() is true.
	 */
	private boolean hasDeliveryAddress;

	/**
	 * Replaced in onCreate by the groups from oderEnsureList; each group becomes one row, and
	 * getItemList flattens their items for submission.
	 */
	private ArrayList<OrderCartInfosBean> productList = new ArrayList<OrderCartInfosBean>();

	private WebGetData webGetData;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private final int SING_CHOICE_DIALOG = 1;
	/**
	 * Address the order ships to; while null the confirm button only shows a toast. Set by
	 * addressadapter or by the result from SelectAddressActivity.
	 */
	private AddressBean showAddress;
	/**
	 * Not filled on this screen; every product row receives this same list.
	 */
	private List<HascardTicketEntity> ticketList = new ArrayList<HascardTicketEntity>();

	private List<AddressBean> addList;
	
	/**
	 * Labels read by position when a delivery end time is chosen.
	 */
	private ArrayList<String> toTimeList = new ArrayList<String>();
	private ArrayList<String> fromTimeList = new ArrayList<String>();
	/**
	 * 0 for online payment, 1 for any other choice; set by the pay-style dialog and sent with the
	 * order.
	 */
	private int isCod = 0;
	private int orderType = 7;

	/**
	 * Passed to PayResultActivity when nothing is left to pay; nothing on this screen changes it
	 * from 0.
	 */
	int ticket_amount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.fragment_order_ensure1);

		initTitle();
		instance = this;
		// productList below and initListView both depend on this extra, so it must be read before
		// them.
		oderEnsureList = (OderEnsureListBean) getIntent().getExtras().get(
				"cartInfos");
		productList = oderEnsureList.getConfimOrderInfos();
		// Must run before initListView and getData, which write into the views it looks up.
		initView();
		CommonUtils.saveWaterAccount(getApplicationContext(), 0);
		initListView();

		// Created before getData, which uses it for the address request.
		webGetData = new WebGetData();

		getData();
		initToTimeData();
		initFromTimeData();
	}

	/**
	 * Adds one OderEnsureListView per product group to ll_order_ensure, then shows the real fee
	 * converted by CommonUtils.changeF2Y and saves that same text.
	 */
	private void initListView() {
		for (int i = 0; i < productList.size(); i++) {
			OderEnsureListView view = new OderEnsureListView(this);
			view.setData(productList.get(i), ticketList);

			ll_order_ensure.addView(view);
		}
		
		String price= CommonUtils.changeF2Y(oderEnsureList.getRealFee());
		tv_need_pay.setText("实付款：¥"+price);
		CommonUtils.saveOrderPrice(getApplicationContext(), price);
	}
	// 初始配送时间
	private void initToTimeData(){
		// i runs from 9 to 23, so one call appends 15 labels, "9:30" through "23:30".
		for (int i = 9; i < 24; i++) {
			toTimeList.add(i+":30");
		}
	}

	/**
	 * Appends 15 labels, "9:00" through "23:00", in the same positions as initToTimeData.
	 */
	private void initFromTimeData(){
		for (int i = 9; i < 24; i++) {
			fromTimeList.add(i+":00");
		}

	}
//发送广播
	private void sendBroadCast(){
		// Called by orderAdapter after an order is created; sends action "goods_delete" with type
		// "delete".
		Intent intent = new Intent();
		intent.setAction("goods_delete");
		intent.putExtra("type", "delete");
		sendBroadcast(intent);
	}
	
	/**
	 * Shows a progress dialog and requests the saved addresses with the stored token and secret,
	 * the current location and city code; addressadapter handles the reply and closes the dialog.
	 */
	private void getData() {

		MyUtil.showProgressDialog(this);
		webGetData
				.getUsedAddress(
						CommonUtils.getSharedPreference(
								getApplicationContext(), "token"),
						AreaHelper.getLocationX(), AreaHelper.getLocationY(),
						CommonUtils.getSharedPreference(
								getApplicationContext(), "token_secret"),
						AreaHelper.getCityCode(), addressadapter).execute();
		
	}

	/**
	 * Chooses which saved address to show: a deliverable default first, else the first deliverable
	 * one, else the add-address prompt.
	 */
	private LongTimeTaskAdapter<ArrayList<AddressBean>> addressadapter = new LongTimeTaskAdapter<ArrayList<AddressBean>>() {

		@Override
		public void OnComplete(ArrayList<AddressBean>... t) {
			MyUtil.dismisProgressDialog();

			// The address row is disabled in initView and becomes clickable here or in OnError.
			ll_order_ensure_receiver_info.setClickable(true);
			// A null result changes nothing on screen, and showAddress stays as it was. A loaded
			// list replaces the earlier pick, so an address no longer listed is not kept.
			if (t[0] != null) {
				// Cleared before searching so a fresh list fully decides the choice.
				addList = t[0];
				showAddress = null;
				hasDeliveryAddress = false;
				if (addList.size() > 0) {
					// First pass takes the first deliverable address in list order.
					for(AddressBean addressBean : addList){
						if(addressBean.isCanDeliever()){
							showAddress = addressBean;
							tv_order_ensure_receiver_name.setVisibility(View.VISIBLE);
							tv_order_ensure_phone.setVisibility(View.VISIBLE);
							tv_order_ensure_address.setVisibility(View.VISIBLE);
							tv_order_ensure_add_address.setVisibility(View.INVISIBLE);
							
							tv_order_ensure_receiver_name.setText("收货人："+showAddress.getRecieve_name());
							tv_order_ensure_phone.setText(showAddress.getPhone_num());
							tv_order_ensure_address.setText("收货地址："+showAddress.getFullAddress());

							hasDeliveryAddress = true;
							break;
						}
					}
					
					// Second pass replaces it with the first deliverable default, if there is one.
					// For a list [A deliverable, B deliverable and default], the first pass picks
					// A and this pass picks B.
					for(AddressBean addressBean : addList){
						if(addressBean.isCanDeliever() && addressBean.getIsDefault() == 1){
							showAddress = addressBean;
							tv_order_ensure_receiver_name.setVisibility(View.VISIBLE);
							tv_order_ensure_phone.setVisibility(View.VISIBLE);
							tv_order_ensure_address.setVisibility(View.VISIBLE);
							tv_order_ensure_add_address.setVisibility(View.INVISIBLE);
							
							tv_order_ensure_receiver_name.setText("收货人："+showAddress.getRecieve_name());
							tv_order_ensure_phone.setText(showAddress.getPhone_num());
							tv_order_ensure_address.setText("收货地址："+showAddress.getFullAddress());

							hasDeliveryAddress = true;
							break;
						}
					}
					// Addresses exist but none can be delivered to; INVISIBLE keeps the hidden
					// lines' space, unlike GONE in OnError.
					if(!hasDeliveryAddress){
						tv_order_ensure_receiver_name.setVisibility(View.INVISIBLE);
						tv_order_ensure_phone.setVisibility(View.INVISIBLE);
						tv_order_ensure_address.setVisibility(View.INVISIBLE);
						tv_order_ensure_add_address.setVisibility(View.VISIBLE);
					}
					
				} else {
					// Empty list: same display as when nothing is deliverable.
					tv_order_ensure_receiver_name.setVisibility(View.INVISIBLE);
					tv_order_ensure_phone.setVisibility(View.INVISIBLE);
					tv_order_ensure_address.setVisibility(View.INVISIBLE);
					tv_order_ensure_add_address.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void OnError(String e) {
			// The progress dialog from getData is closed on failure as well as on success.
			MyUtil.dismisProgressDialog();

			// On failure the address line is hidden and the add-address prompt shows, and the row
			// opens the address list.
			ll_order_ensure_receiver_info.setClickable(true);
			tv_order_ensure_receiver_name.setVisibility(View.GONE);
			tv_order_ensure_phone.setVisibility(View.GONE);
			tv_order_ensure_address.setVisibility(View.GONE);
			tv_order_ensure_add_address.setVisibility(View.VISIBLE);
			mToast.showToast("常用地址获取失败");
		}
	};

	private void initView() {
		tv_pay_style = (TextView) findViewById(R.id.tv_pay_style);
		tv_from_appoint_time = (TextView) findViewById(R.id.tv_from_appoint_time);
		tv_to_appoint_time = (TextView) findViewById(R.id.tv_to_appoint_time);
		tv_from_appoint_time.setOnClickListener(this);
		tv_to_appoint_time.setOnClickListener(this);

		ll_order_ensure_receiver_info = (RelativeLayout) findViewById(R.id.ll_order_ensure_receiver_info);
		ll_order_ensure_receiver_info.setOnClickListener(this);
		ll_order_ensure_receiver_info.setClickable(false);

		tv_order_ensure_receiver_name = (TextView) findViewById(R.id.tv_order_ensure_receiver_name);
		tv_order_ensure_phone = (TextView) findViewById(R.id.tv_order_ensure_phone);
		tv_order_ensure_address = (TextView) findViewById(R.id.tv_order_ensure_address);
		tv_need_pay = (TextView) findViewById(R.id.tv_need_pay);
		tv_order_ensure = (TextView) findViewById(R.id.tv_order_ensure);
		tv_order_ensure.setOnClickListener(this);
		tv_order_ensure_add_address = (TextView) findViewById(R.id.tv_order_ensure_add_address);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_order_ensure_ticket = (TextView) findViewById(R.id.tv_order_ensure_ticket);
		ll_order_ensure = (LinearLayout) findViewById(R.id.ll_order_ensure);

	}

	@SuppressLint("ResourceAsColor")
	private void initTitle() {
		setTitle("确认订单", Color.BLACK);
		addLeftTitleButton(R.drawable.back, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submits the order; the progress dialog shown here is closed in orderAdapter.
		case R.id.tv_order_ensure:
			if (showAddress == null) {
				mToast.showToast("请选择收货地址");
				return;
			}

			MyUtil.showProgressDialog(this);
			// Stays 0 when the address has no id; otherwise parsed from its string id.
			int addressId = 0;
			if (showAddress.getAddressId() != null)
				addressId = Integer.parseInt(showAddress.getAddressId());
			
			// Joins the two time labels with "-", so "10:00" and "12:30" give "10:00-12:30";
			// untouched views send their layout text.
			String expect_time = tv_from_appoint_time.getText().toString()+"-"+tv_to_appoint_time.getText().toString();
			// Sends the total fee, the window, the address id, the flattened items, isCod and the
			// stored token pair; orderAdapter handles the reply.
			webGetData.getOrderEnsure(oderEnsureList.getTotalFee(),
					"description",expect_time , addressId,
					getItemList(), isCod, CommonUtils.getSharedPreference(
							getApplicationContext(), "token_secret"),
					CommonUtils.getSharedPreference(getApplicationContext(),
							"token"), "","homeTime",orderAdapter).execute();

			break;
		case R.id.ll_order_ensure_receiver_info:
			// Request code 2; onActivityResult decides by resultCode only.
			Intent intent = new Intent(this, SelectAddressActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_from_appoint_time:
			// Each opening appends another 15 entries to fromTimeList. The first 15 never change,
			// so positions 0 to 9 of names_from still line up.
			initFromTimeData();
			// Labels shown in the start-time dialog; only these 10 positions can be tapped.
			final String[] names_from = { "9:00", "10:00",
					"11:00", "12:00","13:00",
					"14:00", "15:00", "16:00","17:00","18:00"};
			AlertDialog.Builder alertDialog_from = new AlertDialog.Builder(this);
			getLayoutInflater();
			// inflated with the inflater held by the base activity
			View convertView_from = this.inflater.inflate(R.layout.custom, null);
			alertDialog_from.setView(convertView_from);
			alertDialog_from.setTitle("请您选择配送开始时间");
			lv_from = (ListView) convertView_from.findViewById(R.id.listView1);

			ArrayAdapter<String> adapter_from = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names_from);
			lv_from.setAdapter(adapter_from);

			final Dialog dialog_from = alertDialog_from.show();
			lv_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The dialog lists names_from, but the text comes from fromTimeList at the
					// same position. fromTimeList begins "9:00", "10:00", … so the two match. For
					// example, position 3 gives "12:00".
					tv_from_appoint_time.setText(fromTimeList.get(position));
					dialog_from.dismiss();
				}
			});
			break;
		case R.id.tv_to_appoint_time:
			// Each opening appends another 15 entries to toTimeList. Only the first 10 positions
			// are ever read.
			initToTimeData();
			// Labels shown in the end-time dialog, each half an hour after the matching start
			// label.
			final String[] names = { "9:30", "10:30",
					"11:30", "12:30","13:30","14:30",
					"15:30", "16:30", "17:30","18:30"};
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.custom, null);
			alertDialog.setView(convertView);
			alertDialog.setTitle("请您选择配送结束时间");
			lv_to = (ListView) convertView.findViewById(R.id.listView1);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
			lv_to.setAdapter(adapter);

			final Dialog dialog = alertDialog.show();
			lv_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The dialog lists names, but the text comes from toTimeList at the same
					// position. toTimeList begins "9:30", "10:30", … so position 2 gives "11:30",
					// which is what was shown.
					tv_to_appoint_time.setText(toTimeList.get(position));
					dialog.dismiss();
				}
			});
			break;
		// showDialog builds the dialog through onCreateDialog the first time this id is used.
		case R.id.tv_pay_style:
			// 选择支付方式
			showDialog(SING_CHOICE_DIALOG);

			break;
		default:
			break;
		}
	}

	/**
	 * Flattens the items of every product group in order; groups holding 2 and 3 items give one
	 * list of 5.
	 */
	private ArrayList<OrderItemBean> getItemList() {
		ArrayList<OrderItemBean> item_list = new ArrayList<OrderItemBean>();
		for (OrderCartInfosBean info : productList) {
			for (OrderItemBean item : info.getItemList()) {
				item_list.add(item);
			}
		}
		return item_list;

	}
	/**
	 * Sends the user on after an order is created: a zero final fee goes to PayResultActivity,
	 * cash on delivery to DelayPayResultAct, anything else to OrderPayActivity.
	 */
	private LongTimeTaskAdapter<OrderEnsureBean> orderAdapter = new LongTimeTaskAdapter<OrderEnsureBean>() {

		@Override
		public void OnComplete(OrderEnsureBean... t) {
			// A null result leaves the screen and the progress dialog as they are.
			if (t[0] != null) {
				MyUtil.dismisProgressDialog();
				OrderEnsureBean order = t[0];

				// Broadcast and saved order id happen before any branch, so all three next screens
				// follow them.
				sendBroadCast();
				CommonUtils.saveOrderId(getApplicationContext(), order.getOrderId());
				// Nothing left to pay: the result screen gets the order, pay_style 5 and
				// ticket_amount.
				if (order.getFinal_fee() == 0) {
					Bundle payResultBundle = new Bundle();
					payResultBundle.putSerializable("order", order);
					payResultBundle.putInt("pay_style", 5);
					payResultBundle.putInt("ticket_amount", ticket_amount);
					Intent payResultIntent = new Intent(OrderEnsureActivity.this,
							PayResultActivity.class);
					payResultIntent.putExtras(payResultBundle);
					startActivity(payResultIntent);
					finish();
				} else {
					// The server's isCod, not the local field, picks this branch.
					if (order.getIsCod() == 1) {
						startActivity(new Intent(
								OrderEnsureActivity.this,
								DelayPayResultAct.class));
						finish();
					} else {
						Intent intent = new Intent(OrderEnsureActivity.this,
								OrderPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("order", order);
						// Tells OrderPayActivity it was opened from this screen.
						bundle.putString("from", "order_ensure");
						intent.putExtras(bundle);
						startActivity(intent);
						// Each branch finishes this screen, so going back does not return to the
						// submitted order.
						finish();
					}
				}
			}

		}

		@Override
		public void OnError(String e) {
			// The screen stays open so the user can submit again.
			MyUtil.dismisProgressDialog();

			mToast.showToast("创建订单失败");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 reloads the whole address list through getData.
		if (resultCode == 1) {
			getData();
		} else if (resultCode == 2) {
			tv_order_ensure_receiver_name.setVisibility(View.VISIBLE);
			tv_order_ensure_phone.setVisibility(View.VISIBLE);
			tv_order_ensure_address.setVisibility(View.VISIBLE);
			tv_order_ensure_add_address.setVisibility(View.GONE);

			
			showAddress =(AddressBean) data.getExtras().get("address");
			
			tv_order_ensure_receiver_name.setText("收货人："+showAddress.getRecieve_name());
			tv_order_ensure_phone.setText(showAddress.getPhone_num());
			tv_order_ensure_address.setText("收货地址："+showAddress.getFullAddress());

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case SING_CHOICE_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择付款方式");
			final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
			// Item 0 is preselected, matching ChoiceOnClickListener's starting value of 0, so
			// pressing OK without a tap uses the first entry.
			builder.setSingleChoiceItems(R.array.hobby, 0, choiceListener);
			// 设置一个确定按钮

			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					int choiceWhich = choiceListener.getWhich();
					// Reads the label from the same array the dialog lists, so the index always
					// fits.
					String payStyleStr = getResources().getStringArray(
							R.array.hobby)[choiceWhich];
					tv_pay_style.setText(payStyleStr);
					// A label containing "在线支付" means online payment; every other label sets cash
					// on delivery.
					if (payStyleStr.contains("在线支付")) {
						isCod = 0;
					} else {
						isCod = 1;
					}
				}
			};
			builder.setPositiveButton("确定", btnListener);
			dialog = builder.create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Remembers the last tapped index of the single-choice list so the OK button can read it; it
	 * starts at 0 to match the preselected item.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {

		private int which = 0;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}
	}
}
