/*
 * Binds ProductBean entries to goods_grid_item cells, each with the image, title, subtitle, price,
 * sold count and a cart icon. setData supplies the products and the callback together. A tap on a
 * cell's cart icon passes that cell's product to the callback.
 */
package com.brisaria.hbsongshui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class GoodsGridAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	private FinalBitmap afinal;
	private GoodsSearchActivity.onItemClickCallback callbackLisener;

	/**
	 * Only the Activity constructor prepares the inflation context and the image loader that
	 * getView uses.
	 */
	public GoodsGridAdapter() {
		super();

	}

	public GoodsGridAdapter(Activity activity) {
		this.activity = activity;
		afinal = FinalBitmap.create(activity);
	}

	public void setData(ArrayList<ProductBean> list,
			GoodsSearchActivity.onItemClickCallback callbackListener) {
		this.productList = list;
		this.callbackLisener = callbackListener;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.goods_grid_item, null);
			holder = new ViewHolder();
			holder.img_water = (ImageView) convertView
					.findViewById(R.id.iv_grid_icon);
			holder.img_shopcar = (ImageView) convertView
					.findViewById(R.id.iv_car_icon);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_grid_name);
			holder.tv_msg = (TextView) convertView
					.findViewById(R.id.tv_grid_SubTitile);
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.tv_saled_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image load starts on every bind, including for recycled cells.
		afinal.display(holder.img_water, productList.get(position).getBig_image());
		holder.tv_msg.setText(productList.get(position).getSubTitile());
		holder.tv_name.setText(productList.get(position).getTitle());

		String price = CommonUtils.changeF2Y(productList.get(position).getPrice());

		// Shows the converted price with no currency sign; appending the empty string only turns
		// the value into a String.
		holder.tv_price.setText(price + "");

		// Example: a sales count of 3 shows 已售3件.
		holder.tv_num.setText("已售" + productList.get(position).getSalesCnt()
				+ "件");
		// Rebound on every call so the handler uses this cell's position; the product is read from
		// the list when the icon is tapped.
		holder.img_shopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				callbackLisener.onComplete(productList.get(position));
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_water, img_shopcar, img_sp;
		TextView tv_name, tv_msg, tv_price, tv_num;

	}
}
