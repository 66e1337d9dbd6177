/*
 * Shows an order's OrderItemBean entries in order_detaile_list_item rows. Each row has the item
 * image loaded via FinalBitmap, the name, the price passed through changeF2Y with a ¥ prefix, and
 * the quantity as ×n. The list is passed once to the constructor and kept by reference.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class OderDetaileListAdapter extends BaseAdapter {

	private Context context;
    private FinalBitmap afinal;
	private ArrayList<OrderItemBean> list;

	public OderDetaileListAdapter(Context context, ArrayList<OrderItemBean> list) {
		this.context = context;
		this.list = list;
		// This runs before any view is attached, so it only notifies observers that are already
		// registered.
		notifyDataSetChanged();
		afinal = FinalBitmap.create(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.order_detaile_list_item,
					null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_water_name);
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.tv_water_amount);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.water_price);
			holder.img_water = (ImageView) convertView
					.findViewById(R.id.im_water_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

         // Reading the bean once lets every field of the row come from the same item.
         OrderItemBean item = list.get(position);
           
        
        afinal.display(holder.img_water, item.getImage());
        
		holder.tv_name.setText(item.getItemName());
		String price =CommonUtils.changeF2Y(item.getItemPrice());
		holder.tv_price.setText("¥" + price);
		// Example: an item number of 3 shows ×3.
		holder.tv_num.setText("×" + item.getItemNum());
		
		return convertView;

	}

	class ViewHolder {
		ImageView img_water;
		TextView tv_name;
		TextView tv_msg;
		TextView tv_price;
		TextView tv_num;
	}
}
