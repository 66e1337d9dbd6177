/*
 * Lists three payment options, each with an icon, title and description, and tracks which one is
 * checked. Four parallel arrays indexed by row position supply the channel constant, title string,
 * icon drawable and description string, so row i always pairs the i-th entry of each. getView
 * marks only the row equal to the value given to setCurrentSelect, and getCurrentSelectPayChannel
 * turns that row back into its channel constant.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.config.SsConstants;

public class RechargeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Order must match dataTitleList, dataImage and dataContent, since getItemId and getView use
	 * the same position for all four.
	 */
	private int[] payChannelId = {
			SsConstants.PAY_CHANNEL_WEICHAT,
			SsConstants.PAY_CHANNEL_ALIPAY_CLIENT,
			SsConstants.PAY_CHANNEL_UP,
	};
	
	private int[] dataTitleList = {
			R.string.pay_style_weichat,
			R.string.pay_style_alipay_client,
			R.string.pay_style_uniompay,
	};

	private int[] dataImage = {
			R.drawable.pay_style_weichat,
			R.drawable.pay_style_alipay,
			R.drawable.pay_style_uniompay,
	};
	
	private int[] dataContent = {
			R.string.pay_content_weichat,
			R.string.pay_content_alipay_client,
			R.string.pay_content_uniompay,
	};

	public RechargeAdapter(Context context){
		this.context = context;
	}
	public RechargeAdapter(Context context , boolean isHuiCoinPay){
		this.context = context;
	}

	public int getCount() {
		// Row count comes from the title array, so all four arrays must have this same length.
		return dataTitleList.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Returns the channel constant rather than the position; for position 1 that is
		// SsConstants.PAY_CHANNEL_ALIPAY_CLIENT.
		return payChannelId[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.item_huicoin_recharge, null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.huibi_recharge_item_layout);
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.huibi_recharge_item_img_icon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.huibi_recharge_item_tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.huibi_recharge_item_tv_content);
			holder.check_btn = (ImageView) convertView
					.findViewById(R.id.huibi_recharge_item_checkbtn);

			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}
		
		holder.img_icon.setBackgroundResource(dataImage[position]);
		holder.tv_title.setText(dataTitleList[position]);
		holder.tv_content.setText(dataContent[position]);
		// The description is shown for every row except the first; the else branch restores it
		// because a recycled view may come from row 0 with it hidden.
		if (position == 0) {
			holder.tv_content.setVisibility(View.GONE);
		}else {
			holder.tv_content.setVisibility(View.VISIBLE);
		}
		
		if(checked_position == position){
			holder.check_btn.setSelected(true);
		}else{
			holder.check_btn.setSelected(false);
		}
		return convertView;
	}
	
	/**
	 * -1 means nothing is checked, so getView selects no check image.
	 */
	private int checked_position = -1;
	
	public void setCurrentSelect(int current_selcet) {
		checked_position = current_selcet;
	}
	
	/**
	 * Needs setCurrentSelect with a value from 0 to 2 first; with the initial -1 the array lookup
	 * in getItemId throws ArrayIndexOutOfBoundsException. After setCurrentSelect(0) it returns
	 * SsConstants.PAY_CHANNEL_WEICHAT.
	 */
	public int getCurrentSelectPayChannel() {
		return (int)getItemId(checked_position);
	}

	class Holder {
		LinearLayout layout;
		ImageView img_icon;
		TextView tv_title;
		TextView tv_content;
		ImageView check_btn;
	}
}
