/*
 * Serializable record carrying a cart id, a shop id and name, int amounts (smallMoney,
 * voucherAmount, cardTicketCount, fullReduceAmount), a long totalFee and a list of OrderItemBean
 * lines. The fields are independent: nothing here sums the items into totalFee or applies the
 * amounts to it.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCartInfosBean implements Serializable {

	private int shoppingCartId;

	private String shopName;

	private int shopId;

	private int smallMoney;

	private int voucherAmount;

	private int cardTicketCount;

	/**
	 * totalFee is a long while the other amounts are ints; all are stored as given and default to
	 * 0.
	 */
	private long totalFee;

	private int fullReduceAmount;

	/**
	 * Initialised empty, so getItemList is non-null unless setItemList receives null; the
	 * accessors use the name itemList rather than orderItems.
	 */
	private ArrayList<OrderItemBean> orderItems = new ArrayList<OrderItemBean>();

	public long getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(long totalFee) {
		this.totalFee = totalFee;
	}

	public int getCardTicketCount() {
		return cardTicketCount;
	}

	public void setCardTicketCount(int cardTicketCount) {
		this.cardTicketCount = cardTicketCount;
	}

	public int getVoucherAmount() {
		return voucherAmount;
	}

	public void setVoucherAmount(int voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public int getFullReduceAmount() {
		return fullReduceAmount;
	}

	public void setFullReduceAmount(int fullReduceAmount) {
		this.fullReduceAmount = fullReduceAmount;
	}

	public int getShoppingCartId() {
		return shoppingCartId;
	}

	public void setShoppingCartId(int shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public int getSmallMoney() {
		return smallMoney;
	}

	public void setSmallMoney(int smallMoney) {
		this.smallMoney = smallMoney;
	}

	public ArrayList<OrderItemBean> getItemList() {
		return orderItems;
	}

	public void setItemList(ArrayList<OrderItemBean> orderItems) {
		this.orderItems = orderItems;
	}

}
