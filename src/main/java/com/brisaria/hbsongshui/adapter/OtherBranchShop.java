/*
 * Lists other branch shops, each with an icon, name, address and distance label, and recycles rows
 * through convertView with a ViewHolder in the tag. The distance is treated as meters and
 * truncated to a whole number. It is shown as meters below 1000, as kilometres with two decimals
 * up to 100 km, and as whole kilometres beyond that. The label is hidden when the distance
 * truncates to zero.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.OtherShopBranchBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OtherBranchShop extends BaseAdapter {

	private Context mcontext;
	private List<OtherShopBranchBean> list = new ArrayList<OtherShopBranchBean>();
	private FinalBitmap afinal;
	private ListView listView;

	public OtherBranchShop(Context context) {
		this.mcontext = context;
		afinal = FinalBitmap.create(context);
	}

	public OtherBranchShop(Context context, ListView listView,
			List<OtherShopBranchBean> list) {
		this.mcontext = context;
		afinal = FinalBitmap.create(context);
		this.list = list;
		this.listView = listView;

	}

	public void setData(List<OtherShopBranchBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mcontext,
					R.layout.other_shop_branch_item, null);
			vh.iv_other_shop_icon = (ImageView) convertView
					.findViewById(R.id.iv_other_shop_icon);
			vh.tv_other_shopName = (TextView) convertView
					.findViewById(R.id.tv_other_shopName);
			vh.tv_other_shopadd = (TextView) convertView
					.findViewById(R.id.tv_other_shopadd);
			vh.tv_other_shopadd_distance = (TextView) convertView
					.findViewById(R.id.tv_other_shopadd_distance);
			vh.iv_other_shopadd_icon = (ImageView) convertView
					.findViewById(R.id.iv_other_shopadd_icon);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		afinal.display(vh.iv_other_shop_icon, list.get(position)
				.getSmallImage());
		vh.tv_other_shopName.setText(list.get(position).getShopName());
		vh.tv_other_shopadd.setText(list.get(position).getAddress());
		// The cast drops any fraction, so a distance of 0.7 becomes 0 and the label is hidden.
		long distance = (long) list.get(position).getDistance();
		if (distance != 0) {
			// Visibility is set on both paths because a recycled row may have been hidden by an
			// earlier zero distance.
			vh.tv_other_shopadd_distance.setVisibility(View.VISIBLE);
			double distanceKm = distance / 1000.0;
			if (distanceKm >= 1) {

				// Beyond 100 km, integer division drops the decimals: 123456 gives 123km.
				if (distanceKm > 100) {
					vh.tv_other_shopadd_distance.setText(distance / 1000 + "km");
				} else {
					// From 1 to 100 km, two decimals are kept: 1234 gives 1.23km and exactly 1000
					// gives 1.00km; String.format uses the default locale, so the decimal mark can
					// vary.
					vh.tv_other_shopadd_distance.setText(String.format("%.2f",
							distanceKm)
							+ "km");
				}
			} else {
				// Below 1000 the whole value is shown as meters: 850 gives 850m.
				vh.tv_other_shopadd_distance.setText(distance + "m");

			}
		} else {
			vh.tv_other_shopadd_distance.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView iv_other_shop_icon;
		TextView tv_other_shopName;
		TextView tv_other_shopadd;
		TextView tv_other_shopadd_distance;
		ImageView iv_other_shopadd_icon;
	}

}
