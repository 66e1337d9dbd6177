/*
 * Product listing entry holding product and shop ids, shop and merchant names, a title and
 * subtitle, a big image string, a long price, sales and inventory counts, a double distance and a
 * card ticket id. number is the one writable field. select has no setter and stays false unless it
 * is filled from outside.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {

	private int productId;
	private int shopId;
	private String shopName;
	private String merchantName;
	private String title;
	private String subTitile;
	private String big_image;
	private long price;
	private int salesCnt;
	private int inventory;
	private double distance;
	private int cardTicketId;
	/**
	 * Starts at 0 and changes only through setNumber.
	 */
	private int number;
	private boolean select;

	public int getProductId() {
		return productId;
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

	public String getTitle() {
		return title;
	}

	public String getSubTitile() {
		return subTitile;
	}

	public String getBig_image() {
		return big_image;
	}

	public long getPrice() {
		return price;
	}

	public int getSalesCnt() {
		return salesCnt;
	}

	public int getInventory() {
		return inventory;
	}

	public double getDistance() {
		return distance;
	}

	public int getCardTicketId() {
		return cardTicketId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isSelect() {
		return select;
	}

}
