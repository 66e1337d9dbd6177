/*
 * Fills goods_item rows from a list of ProductBean. Each row shows the big image loaded through
 * FinalBitmap, the title, the price passed through CommonUtils.changeF2Y with a ¥ prefix, a sold
 * count, and a badge shown only when the product has a card ticket. setData sets the list and the
 * callback together. Tapping a row's cart icon hands that row's ProductBean to the callback.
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
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class GoodsAdapter extends BaseAdapter {
	private Activity activity;
	private WebGetData webGetData;
	private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	private FinalBitmap afinal;
	private GoodsSearchActivity.onItemClickCallback callbackLisener;

	/**
	 * Creates the FinalBitmap instance that every row uses to load its image for this activity.
	 */
	public GoodsAdapter(Activity activity) {
		this.activity = activity;
		webGetData = new WebGetData();
		afinal = FinalBitmap.create(activity);
	}
/**
 * 
 *  description: 设置数据
 *  @param list
 * @param callbackListener 回调函数
 */
public void setData(ArrayList<ProductBean> list,
			GoodsSearchActivity.onItemClickCallback callbackListener) {
		// Both values must be set before rows are tapped, since the cart click calls
		// callbackLisener directly. The list is kept by reference.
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
			convertView = View.inflate(activity, R.layout.goods_item, null);
			holder = new ViewHolder();
			holder.img_water = (ImageView) convertView
					.findViewById(R.id.iv_water);
			holder.img_djq = (ImageView) convertView
					.findViewById(R.id.iv_sp);
			holder.img_shopcar = (ImageView) convertView
					.findViewById(R.id.im_shop_car);

			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_water_name);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_saled);

			holder.tv_water_common = (TextView) convertView
					.findViewById(R.id.tv_water_common);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The placeholder is set before loading starts, so a recycled row does not keep the
		// previous product's image while the new one loads, nor when it has none.
		holder.img_water.setImageResource(R.drawable.ic_launcher);
		if (productList.get(position).getBig_image() != null) {
			afinal.display(holder.img_water, productList.get(position).getBig_image());
		}
		holder.tv_name.setText(productList.get(position).getTitle());

		String price = CommonUtils.changeF2Y(productList.get(position).getPrice());

		holder.tv_price.setText("¥" + price);

		// A card ticket id of 0 hides the badge with GONE, so it takes no space; any other id
		// shows it.
		if (productList.get(position).getCardTicketId() != 0) {
			holder.tv_water_common.setVisibility(View.VISIBLE);
		} else {
			holder.tv_water_common.setVisibility(View.GONE);
		}

		// Example: a sales count of 12 shows 已售12件.
		holder.tv_num.setText("已售" + productList.get(position).getSalesCnt()
				+ "件");
		// The listener is set again on each bind so that a recycled row reports its new position.
		// The product is read from the list at click time.
		holder.img_shopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				callbackLisener.onComplete(productList.get(position));

			}
		});
		return convertView;
	}

	class ViewHolder {

		ImageView img_water;
		ImageView img_djq;
		ImageView img_shopcar;
		TextView tv_name;
		TextView tv_price;
		TextView tv_water_common;
		TextView tv_num;
	}

	

}
