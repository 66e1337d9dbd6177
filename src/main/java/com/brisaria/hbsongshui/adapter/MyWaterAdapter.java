/*
 * Lists HascardTicketEntity tickets in water_ticket_detail rows, each with the product name, the
 * price formatted by CommonUtils.changeFtoY, the valid time, the remaining count and the title.
 * The list is given once at construction and kept by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.HascardTicketEntity;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

public class MyWaterAdapter extends BaseAdapter {
	private ArrayList<HascardTicketEntity> hasCardData = new ArrayList<HascardTicketEntity>();
	private Context mcontext;

	/**
	 * hasCardData must be non-null, since getCount reads its size directly.
	 */
	public MyWaterAdapter(Context context,
			ArrayList<HascardTicketEntity> hasCardData) {
		this.mcontext = context;
		this.hasCardData = hasCardData;

	}

	@Override
	public int getCount() {
		return hasCardData.size();
	}

	@Override
	public Object getItem(int position) {
		return hasCardData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their child views cached in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mcontext, R.layout.water_ticket_detail,
					null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_water_name = (TextView) convertView
					.findViewById(R.id.tv_water_name);
			holder.tv_water_price = (TextView) convertView
					.findViewById(R.id.tv_water_price);
			holder.tv_water_account = (TextView) convertView
					.findViewById(R.id.tv_water_account);
			holder.rl_water_bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_water_bg);
			holder.tv_water = (TextView) convertView.findViewById(R.id.tv_water);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_water_name.setText(hasCardData.get(position)
				.getProductName());
		// This price goes through changeFtoY, not the changeF2Y used by the goods adapters.
		holder.tv_water_price.setText(CommonUtils.changeFtoY(hasCardData.get(
				position).getPrice()));
		holder.tv_time.setText(hasCardData.get(position).getValidTime());
		// negative remaining counts are shown as 0
		if (hasCardData.get(position).getResidueCount() >= 0) {
			// Example: a residue count of 4 shows 4, and a count of -2 shows 0.
			holder.tv_water_account.setText(hasCardData.get(position)
					.getResidueCount() + "");
		} else {
			holder.tv_water_account.setText(0 + "");
		}
		holder.tv_water.setText(hasCardData.get(position).getTitle());
	
		return convertView;
	}

	class ViewHolder {

		RelativeLayout rl_water_bg;
		TextView tv_time;
		TextView tv_water_name;
		TextView tv_water_price;
		TextView tv_water_account;
		TextView tv_water;
	}
}
