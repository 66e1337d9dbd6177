/*
 * One line of an order: product and shop ids, a product type, a name, a unit price and a count as
 * ints, an info text, an image string, a preferential strategy id and a nested ServiceItem. Every
 * field is read-only here. Unlike ProductBean and ItemListBean, itemPrice is an int rather than a
 * long, so widen it to long before multiplying it by itemNum for a total.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class OrderItemBean implements Serializable {

	private int productId;
	private int productType;
	private String itemName;
	private int itemPrice;
	private int itemNum;
	private String itemInfo;
	private String image;
	private int preferentialStrategyId;
	private int shopId;
	private ServiceItem serviceItem;

	public int getProductId() {
		return productId;
	}

	public int getProductType() {
		return productType;
	}

	public String getItemName() {
		return itemName;
	}

	public int getItemPrice() {
		return itemPrice;
	}

	public int getItemNum() {
		return itemNum;
	}

	public String getItemInfo() {
		return itemInfo;
	}

	public String getImage() {
		return image;
	}

	public int getPreferentialStrategyId() {
		return preferentialStrategyId;
	}

	public int getShopId() {
		return shopId;
	}

	public ServiceItem getServiceItem() {
		return serviceItem;
	}

}
