/*
 * An order as listed. It adds a delivery state name, a pay time, shop and merchant names, an image
 * and its own OrderItemBean lines to the fields it inherits from TradeOrderList, and it is
 * serializable through that parent. orderItems has no default and may be null, unlike the
 * inherited shopOrderList.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class OrderListBean extends TradeOrderList {

	private String deliveryStateName;
	private long payTime;
	private int shopId;
	private String shopName;
	private String merchantName;
	private String image;
	private ArrayList<OrderItemBean> orderItems;

	public String getDeliveryStateName() {
		return deliveryStateName;
	}

	public long getPayTime() {
		return payTime;
	}

	public int getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getImage() {
		return image;
	}

	public ArrayList<OrderItemBean> getOrderItems() {
		return orderItems;
	}

}
