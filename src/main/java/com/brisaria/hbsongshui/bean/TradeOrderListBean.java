/*
 * Serializable BaseBean subclass holding one ArrayList of TradeOrderList entries; the field is
 * package-private and null until set.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关联order和orders
 */
public class TradeOrderListBean extends BaseBean implements Serializable {
	ArrayList<TradeOrderList> tradeOrderList;

	public ArrayList<TradeOrderList> getTradeOrderList() {
		return tradeOrderList;
	}

	public void setTradeOrderList(ArrayList<TradeOrderList> tradeOrderList) {
		this.tradeOrderList = tradeOrderList;
	}

}
