/*
 * Shows valid water tickets from a list of ValidCardTicketEntity: product name, price converted
 * with CommonUtils.changeFtoY, validity time, remaining count and title. Rows are inflated from
 * valid_water_ticket_detail only when nothing is recycled; the child views are then looked up
 * again on every call before the texts are written.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ValidCardTicketEntity;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

public class ValidWaterAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<ValidCardTicketEntity> validCardData = new ArrayList<ValidCardTicketEntity>();

	public ValidWaterAdapter(Context context,
			ArrayList<ValidCardTicketEntity> validCardData) {
		mcontext = context;
		// The list passed in is kept as the same object, so later changes to it appear after
		// notifyDataSetChanged.
		this.validCardData = validCardData;
	}

	@Override
	public int getCount() {
		return validCardData.size();
	}

	@Override
	public Object getItem(int position) {
		return validCardData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call, but only the one stored in the tag at inflation is
		// read. Both point at the same row views, so binding through tagHolder also works on
		// recycled rows.
		ViewHolder holder = new ViewHolder();
		if (null == convertView) {
			convertView = View.inflate(mcontext,
					R.layout.valid_water_ticket_detail, null);
			convertView.setTag(holder);
		}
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

		ViewHolder tagHolder = (ViewHolder) convertView.getTag();

		// Every text field is written on each bind, so a recycled row keeps nothing from the
		// ticket it showed before.
		tagHolder.tv_water_name.setText(validCardData.get(position)
				.getProductName());
		tagHolder.tv_water_price.setText(CommonUtils
				.changeFtoY(validCardData.get(position).getPrice()));
		tagHolder.tv_time.setText(validCardData.get(position).getValidTime());
		// Concatenating with "" makes a String, so setText gets text whatever numeric type the
		// count has and never the int overload that takes a resource id.
		tagHolder.tv_water_account.setText(validCardData.get(position)
				.getResidueCount() + "");
		tagHolder.tv_water.setText(validCardData.get(position)
				.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_water_name;
		TextView tv_water_price;
		TextView tv_water_account;
		TextView tv_time;
		RelativeLayout rl_water_bg;
		TextView tv_water;
	}
}
