/*
 * The fields have only getters, so every value comes from outside this class; useTime is a long,
 * the same type CommonUtils.dateFormat takes.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

/** 一条水票使用记录 */
public class GetBillBean implements Serializable {

	private String ticketName;
	private long useTime;
	private int count;
	private String orderId;

	public String getTicketName() {
		return ticketName;
	}

	public long getUseTime() {
		return useTime;
	}

	public int getCount() {
		return count;
	}

	public String getOrderId() {
		return orderId;
	}
}
