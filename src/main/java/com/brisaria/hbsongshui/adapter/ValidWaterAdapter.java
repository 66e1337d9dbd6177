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
	private ArrayList<ValidCardTicketEntity> hasCardData = new ArrayList<ValidCardTicketEntity>();

	public ValidWaterAdapter(Context context,
			ArrayList<ValidCardTicketEntity> validCardData) {
		mcontext = context;
		hasCardData = validCardData;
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
		// A new holder is built on every call, but only the one stored in the tag at inflation is
		// read. Both point at the same row views, so binding through holder1 also works on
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

		ViewHolder holder1 = (ViewHolder) convertView.getTag();

		holder1.tv_water_name.setText(hasCardData.get(position)
				.getProductName());
		// Unlike VouchersAdapter, no currency sign is added here.
		holder1.tv_water_price.setText(CommonUtils
				.changeFtoY(hasCardData.get(position).getPrice()));
		holder1.tv_time.setText(hasCardData.get(position).getValidTime());
		// Appending "" passes text; an int passed to setText would be taken as a string resource
		// id.
		holder1.tv_water_account.setText(hasCardData.get(position)
				.getResidueCount() + "");
		holder1.tv_water.setText(hasCardData.get(position)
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
