package com.brisaria.hbsongshui.bean;

public class OrderInfo extends BaseBean{

	public String shopName;//店铺名称
	public int water;//水票
	public String name;//描述
	/**
	 * Explicitly 0. The other public fields use Java defaults.
	 */
	public int delete=0;//删除价格
}
