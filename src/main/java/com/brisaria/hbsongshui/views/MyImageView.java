/*
 * Frame layout that inflates image_iew into itself and can show a station count on top of the
 * image.
 */
package com.brisaria.hbsongshui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/**
 * 首页轮播的本地图片页(image_iew)，图上显示水站个数
 */
public class MyImageView extends FrameLayout {

	private View ll_station_num;
	private TextView tv_station_num;

	public MyImageView(Context context) {
		super(context);
		View.inflate(context, R.layout.image_iew, this);
		ll_station_num = findViewById(R.id.ll_station_num);
		tv_station_num = (TextView) findViewById(R.id.tv_station_num);
	}

	/**
	 * 设置水站个数
	 */
	public void setStationCount(long count) {
		tv_station_num.setText(String.valueOf(count));
		// The count container only becomes visible once a count is set; until then it keeps the
		// visibility given in the layout.
		ll_station_num.setVisibility(View.VISIBLE);
	}
}
