/*
 * Lists delivery addresses with name, phone, address and a default-address label, and hands a
 * row's AddressBean to an itemClickListener when its edit icon is pressed. Data arrives through
 * setData; getView reuses rows through a ViewHolder tag and rebinds all text and the edit-icon
 * listener on each call. When the type string contains "SelectAddress", rows are also styled by
 * whether the address can be delivered to: deliverable rows get a white background and the edit
 * icon, others a dark gray background, the no-delivery mark and no edit icon.
 */
package com.brisaria.hbsongshui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.SelectAddressActivity;
import com.brisaria.hbsongshui.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdaoter extends BaseAdapter{

	private Activity activity;
	private List<AddressBean> addList = new ArrayList<AddressBean>();
	private SelectAddressActivity.itemClickListener listener;
	private String type;
	
	
	public SelectAddressAdaoter() {
		super();
	}

	public SelectAddressAdaoter(Activity activity , SelectAddressActivity.itemClickListener listener,String type) {
		super();
		this.activity = activity;
		this.listener= listener;
		this.type = type;
	}

	public void setData(List<AddressBean> addList){
		// Keeps the caller's list object itself; call notifyDataSetChanged afterwards so the list
		// redraws with the new data.
		this.addList = addList;
	}
	@Override
	public int getCount() {
		return addList.size();
	}

	@Override
	public Object getItem(int position) {
		return addList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.select_address_item, null);
			holder = new ViewHolder();
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_buyer_phone);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_buyer_name);
			holder.tv_address = (TextView) convertView .findViewById(R.id.tv_buyer_address);
			holder.im_modify = (ImageView) convertView.findViewById(R.id.iv_address_modify_icon);
			holder.im_no_delivery = (ImageView) convertView.findViewById(R.id.iv_buyer_no_delivery);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.rl_buyer_address);
			holder.tv_isdefalt = (TextView) convertView.findViewById(R.id.tv_is_defalt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A substring test, so any type value containing "SelectAddress" turns on delivery
		// styling.
		if(type.contains("SelectAddress")){
			if(addList.get(position).isCanDeliever()){
				holder.im_no_delivery.setVisibility(View.INVISIBLE);
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
				// A clickable row view handles its own taps, so undeliverable rows (clickable
				// true) take the tap themselves instead of passing it to the ListView's item click
				// listener, while deliverable rows leave taps to the list.
				convertView.setClickable(false);
				holder.im_modify.setVisibility(View.VISIBLE);
			}else{
				holder.im_no_delivery.setVisibility(View.VISIBLE);
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.txt_dark_gray));
				convertView.setClickable(true);
				holder.im_modify.setVisibility(View.INVISIBLE);
			}
		}
		// Only the value 1 counts as default; any other value clears the label, which also wipes
		// text left by a recycled row.
		if(addList.get(position).getIsDefault()==1){
			holder.tv_isdefalt.setText("(默认地址)");
		}else{
			holder.tv_isdefalt.setText("");
		}
		holder.tv_phone.setText(addList.get(position).getPhone_num());
		holder.tv_name.setText(addList.get(position).getRecieve_name());
		holder.tv_address.setText(addList.get(position).getAddress());

		/**
		 * 地址编辑
		 */
		holder.im_modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position captured here is the one bound in this getView call, so the
				// listener receives the address currently shown.
				listener.oncomplete(addList.get(position));
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_phone;
		TextView tv_name;
		TextView tv_address;
		ImageView im_modify;
		ImageView im_no_delivery;
		RelativeLayout item;
		TextView tv_isdefalt;
	}
}
