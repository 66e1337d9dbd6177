/*
 * Lists the products of an order being confirmed, one row per product, showing its large image,
 * title, formatted price and quantity. The list comes from the second constructor or from setData.
 * Rows are recycled through convertView, with a ViewHolder held in the tag.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderEnsureAdapter extends BaseAdapter{

	private Context context;
	private List<ProductBean> productList = new ArrayList<>();
	private FinalBitmap afinal;

	public OrderEnsureAdapter(Context context) {
		this.context = context;
		this.afinal= FinalBitmap.create(context);
	}
	/**
	 * Uses the given list directly; it must not be null, since getCount calls size on it.
	 */
	public OrderEnsureAdapter(Context context,List<ProductBean> _products) {
		this.context = context;
		this.afinal= FinalBitmap.create(context);
		this.productList = _products;
	}

	/**
	 * Only the reference is swapped; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void setData(List<ProductBean> _products) {
		this.productList = _products;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_order_ensure, null);

			vh.img_icon = (ImageView) convertView.findViewById(R.id.im_water_icon);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_water_name);
			vh.tv_num = (TextView) convertView.findViewById(R.id.tv_water_amount);
			vh.tv_price = (TextView) convertView.findViewById(R.id.water_price);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The image is requested on every bind, because a recycled row still holds the image view
		// that showed the previous product.
		afinal.display(vh.img_icon, productList.get(position).getBig_image());
		vh.tv_name.setText(productList.get(position).getTitle());
		// The price goes through CommonUtils.changeF2Y and is shown after the ¥ sign, and the
		// quantity after ×.
		String price = CommonUtils.changeF2Y(productList.get(position).getPrice());
		vh.tv_price.setText("¥"+price);
		vh.tv_num.setText("×"+productList.get(position).getNumber());
		
		return convertView;
	}

	class ViewHolder {
		ImageView img_icon;
		TextView tv_name;
		TextView tv_num;
		TextView tv_price;
	}

}
