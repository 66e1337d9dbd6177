/*
 * Serializable base for orders. It holds the order id, a client state, a comment, long fees,
 * consumer, address and payment channel names, a service type and amount, the delivery man's
 * contact, a creation time and per-shop sub-orders. Only shopOrderList is initialised, as an empty
 * list; every other object field may be null.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TradeOrderList implements Serializable {

	private String orderId;
	private int clientOrderState;
	private String comment;
	private long shippingFare;
	/**
	 * total_fee and realFee are separate longs, and nothing in this class ties them to each other
	 * or to shippingFare.
	 */
	private long total_fee;
	private long realFee;
	private String consumerName;
	private String consumerPhone;
	private String addressName;
	private String payChannelName;
	private int serviceType;
	private int serviceAmount;
	private String deliveryManName;
	private String deliveryManPhone;
	/**
	 * Long time value; pass it to CommonUtils.dateFormat only if it is in milliseconds, which that
	 * method expects.
	 */
	private long createTime;
	/** 订单详情调用 size()，缺省为空列表 */
	private ArrayList<shopOrderList> shopOrderList = new ArrayList<shopOrderList>();

	public String getOrderId() {
		return orderId;
	}

	public int getClientOrderState() {
		return clientOrderState;
	}

	public String getComment() {
		return comment;
	}

	public long getShippingFare() {
		return shippingFare;
	}

	public long getTotal_fee() {
		return total_fee;
	}

	public long getRealFee() {
		return realFee;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public String getConsumerPhone() {
		return consumerPhone;
	}

	public String getAddressName() {
		return addressName;
	}

	public String getPayChannelName() {
		return payChannelName;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getServiceAmount() {
		return serviceAmount;
	}

	public String getDeliveryManName() {
		return deliveryManName;
	}

	public String getDeliveryManPhone() {
		return deliveryManPhone;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes the list changes this
	 * order.
	 */
	public ArrayList<shopOrderList> getShopOrderList() {
		return shopOrderList;
	}

}
