/*
 * One shop's part of an order, holding the merchant name and its OrderItemBean lines;
 * TradeOrderList keeps a list of these.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class shopOrderList implements Serializable {

	private String merchantName;
	private ArrayList<OrderItemBean> orderItems;

	public String getMerchantName() {
		return merchantName;
	}

	public ArrayList<OrderItemBean> getOrderItems() {
		return orderItems;
	}

}
