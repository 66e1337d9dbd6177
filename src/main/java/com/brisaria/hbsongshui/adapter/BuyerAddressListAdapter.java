/*
 * Binds a list of AddressBean entries to rows of the delivery_item layout. Each row shows the
 * phone, the recipient name and the full address, and marks the default address with a red check
 * and the others with a blue one. Row actions are not handled here: each tapped control and its
 * row position go to the Callback given to the three-argument constructor. The receiver tells the
 * actions apart by which view arrives. setData replaces the list, and the ViewHolder filled most
 * recently by getView is kept in a public field that getHolder returns.
 */
package com.brisaria.hbsongshui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.SelectAddressActivity;
import com.brisaria.hbsongshui.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class BuyerAddressListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setData supplies a list.
	 */
	private List<AddressBean> addList = new ArrayList<AddressBean>();

	private LayoutInflater mInflater;
	private Activity activity;
	private SelectAddressActivity.itemClickListener listener;
	private Callback mcallback;
	private String type;
	private List<AddressBean> list_nomal = new ArrayList<AddressBean>();

	/**
	 * Keeps the activity that getView uses for inflation, along with a listener and a type string.
	 */
	public BuyerAddressListAdapter(Activity activity, SelectAddressActivity.itemClickListener listener, String type) {
		this.activity = activity;
		this.listener = listener;
		this.type = type;

	}

	/**
	 * Rows are supplied later through setData, and the callback given here receives every row
	 * action raised in getView.
	 */
	public BuyerAddressListAdapter(Activity activity, List<AddressBean> addlist, Callback callback) {
		mInflater = LayoutInflater.from(activity);
		this.mcallback = callback;
		this.activity = activity;
	}

	/**
	 * Stores the given reference, not a copy. Callers must call notifyDataSetChanged for visible
	 * rows to refresh, and a null list would make getCount throw.
	 */
	public void setData(List<AddressBean> addressData) {
		this.addList = addressData;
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
		// The position itself serves as the id, so an id follows the slot, not the address, when
		// the list changes.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// ViewHolder stored as its tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.delivery_item, null);
			holder = new ViewHolder();
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_buyer_phone);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_buyer_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_buyer_address);
			holder.general_iv_delete = (ImageView) convertView.findViewById(R.id.general_iv_delete);
			holder.general_iv_bianji = (ImageView) convertView.findViewById(R.id.general_iv_bianji);
			holder.general_iv_sheweimoren = (ImageView) convertView.findViewById(R.id.general_iv_sheweimoren);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.rl_buyer_address);

			holder.general_ll_sheweimoren = (LinearLayout) convertView.findViewById(R.id.general_ll_sheweimoren);
			holder.general_ll_bianji = (LinearLayout) convertView.findViewById(R.id.general_ll_bianji);
			holder.general_ll_shanchu = (LinearLayout) convertView.findViewById(R.id.general_ll_shanchu);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		holder.tv_phone.setText(addList.get(position).getPhone_num());
		holder.tv_name.setText(addList.get(position).getRecieve_name());
		holder.tv_address.setText(addList.get(position).getFullAddress());
				
		// isDefault equal to 1 marks the default address, which gets the red check and an
		// unclickable set-default area. Any other value gets the blue check and re-enables clicks.
		// Both branches are needed because a recycled row still carries the previous row's state.
		if (addList.get(position).getIsDefault() == 1) {
			holder.general_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_red);
			holder.general_ll_sheweimoren.setClickable(false);
		} else {
			holder.general_iv_sheweimoren.setBackgroundResource(R.drawable.icon_duihao_blue);
			holder.general_ll_sheweimoren.setClickable(true);
		}

		holder.general_ll_sheweimoren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A default address sends no callback; otherwise the set-default layout and this
				// position go to the callback.
				if (addList.get(position).getIsDefault() == 1) {
					holder.general_iv_sheweimoren.setClickable(false);
				} else {
					mcallback.click(holder.general_ll_sheweimoren, position);
				}
			}
		});

		// Edit, icon delete and layout delete each pass their own view, so the callback can tell
		// the actions apart by view identity.
		holder.general_ll_bianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mcallback.click(holder.general_ll_bianji, position);
			}
		});

		holder.general_iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mcallback.click(holder.general_iv_delete, position);
			}
		});

		holder.general_ll_shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mcallback.click(holder.general_ll_shanchu, position);
			}
		});

		return convertView;
	}

	/**
	 * Single entry point for row actions: v is one of the holder's controls and position indexes
	 * the current list.
	 */
	public interface Callback {
		public void click(View v, int position);
	}

	/**
	 * Reassigned on every getView call, so it refers to the holder of the row bound most recently,
	 * not to any particular position.
	 */
	public ViewHolder holder;

	public ViewHolder getHolder() {
		return holder;
	}

	public class ViewHolder {
		public ImageView im_no_delivery;
		public TextView tv_phone;
		public TextView tv_name;
		public TextView tv_address;
		public ImageView general_iv_delete;
		public ImageView general_iv_bianji;
		public ImageView general_iv_sheweimoren;
		public RelativeLayout item;

		public LinearLayout general_ll_sheweimoren;
		public LinearLayout general_ll_bianji;
		public LinearLayout general_ll_shanchu;
	}
	int is_defalt;

}
