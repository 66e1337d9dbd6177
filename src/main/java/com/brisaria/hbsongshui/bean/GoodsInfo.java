package com.brisaria.hbsongshui.bean;

public class GoodsInfo {
	public String shopName;//店铺名
	/**
	 * The explicit 0 matches the int default. The field comment limits it to 0 or 1.
	 */
	public int img_water=0;//是否有按钮,0/1
	public String name;//是什么东西
}
