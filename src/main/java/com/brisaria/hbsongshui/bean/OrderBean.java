/*
 * Wraps a list of OrderListBean orders; the list stays null unless it is filled from outside.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {

	private ArrayList<OrderListBean> orderList;

	public ArrayList<OrderListBean> getOrderList() {
		return orderList;
	}

}
