/*
 * Products come from setData and are shown through a ViewHolder cached on each row, with every
 * visible field and every button listener rebound in each getView call. The quantity buttons write
 * the new count straight into the ProductBean and call notifyDataSetChanged, which redraws the
 * rows so both the "×n" text and the number field show it. The price shown is
 * CommonUtils.changeF2Y of the bean's price with a "¥" prefix.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Lists cart products with image, price, quantity and selection mark. The quantity buttons change
 * the ProductBean in place and refresh the list.
 */
public class ShoppingCarAdapter extends BaseAdapter{
	private Context context;
	private List<ProductBean> productList = new ArrayList<ProductBean>();
	private FinalBitmap afinal;
	
	public ShoppingCarAdapter(Context context){
		this.context = context;
		// One FinalBitmap is created per adapter and reused for every row's image in getView.
		afinal = FinalBitmap.create(context);
	}
	
	public void setData(List<ProductBean> list){
		// Stores the caller's list itself, so the quantity changes made here act on the caller's
		// ProductBean objects too.
		this.productList = list;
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.shop_car_item, null);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.iv_car_icon);
			holder.img_check = (ImageView) convertView.findViewById(R.id.ib_car_check);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_water_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_water_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_water_num);
			holder.reduce = (Button) convertView.findViewById(R.id.bt_reduce);
			holder.add = (Button) convertView.findViewById(R.id.bt_add);
			holder.et_num = (EditText) convertView.findViewById(R.id.bt_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Loads getBig_image into the row icon on each bind so a recycled row shows this product's
		// image.
		afinal.display(holder.img_icon, productList.get(position).getBig_image());
		holder.tv_name.setText(productList.get(position).getTitle());
		String price = CommonUtils.changeF2Y(productList.get(position).getPrice());
		holder.tv_price.setText("¥" + price);
		holder.tv_num.setText("×"+productList.get(position).getNumber());
		holder.et_num.setText(productList.get(position).getNumber()+"");
		// Both branches set a background so a recycled row never keeps the previous product's
		// selection mark.
		if(productList.get(position).isSelect()){
			holder.img_check.setBackgroundResource(R.drawable.shoppingcar_selected);
		}else{
			holder.img_check.setBackgroundResource(R.drawable.shoppingcar_noselected);
		}
		
		holder.img_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		/**
		 * 购物车中减点击事件
		 */
		holder.reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Quantity never drops below 1: at 3 a tap makes it 2, at 1 the tap is ignored and
				// nothing redraws.
				if(productList.get(position).getNumber()> 1){
					productList.get(position).setNumber(productList.get(position).getNumber()-1);
					notifyDataSetChanged();
				}
			}
		});

		/**
		 * 购物车中加点击事件
		 */
		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// No upper bound is applied; each tap adds one and redraws, so 2 becomes 3.
					productList.get(position).setNumber(productList.get(position).getNumber()+1);
					notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_icon;
		ImageView img_check;
		TextView tv_name;
		TextView tv_price;
		TextView tv_num;
		Button add;
		Button reduce;
		EditText et_num;
	}
}
