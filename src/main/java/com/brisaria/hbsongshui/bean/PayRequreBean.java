/*
 * Serializable holder that pairs an OrderListBean and a PayOrderItem with a retMsg string, an int
 * channel and a payResult string; it does not extend BaseBean.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class PayRequreBean implements Serializable {

	OrderListBean orderInfo;

	PayOrderItem payOrderItem;

	public OrderListBean getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderListBean orderInfo) {
		this.orderInfo = orderInfo;
	}

	public PayOrderItem getPayOrderItem() {
		return payOrderItem;
	}

	public void setPayOrderItem(PayOrderItem payOrderItem) {
		this.payOrderItem = payOrderItem;
	}

	/**
	 * retMsg, channel and payResult are package-private and declared between the accessors;
	 * channel defaults to 0 and the strings to null until set.
	 */
	String retMsg;

	int channel;

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	String payResult;

	public String getPayResult() {
		return payResult;
	}

	public void setPayResult(String payResult) {
		this.payResult = payResult;
	}

}
