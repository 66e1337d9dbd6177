/*
 * Serializable BaseBean subclass describing one service entry by an int service_type, service_id
 * and amount plus a ticketName string.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ServiceItem extends BaseBean implements Serializable {

	/**
	 * The fields are package-private, so same-package code can bypass the accessors; the ints
	 * default to 0.
	 */
	int service_type;
	int amount;
	int service_id;
	String ticketName;

	public int getService_type() {
		return service_type;
	}

	public void setService_type(int service_type) {
		this.service_type = service_type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

}
