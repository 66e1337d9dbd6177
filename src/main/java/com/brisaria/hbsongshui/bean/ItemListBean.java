/*
 * Shopping-cart line item holding product, shop and card ticket ids, a name, an image, a long
 * price, a quantity, a product type and a give count. Only the quantity, the preferential id and
 * the select flag can be written, so the cart can change an amount, attach an offer or tick an
 * item without rebuilding the entry.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ItemListBean implements Serializable {

	private int itemId;
	private int productId;
	private int shopId;
	private String productName;
	private long price;
	private int num;
	private int productType;
	private int preferentialId;
	private String imageUrl;
	private int cardTicketId;
	private int giveCount;
	private boolean select = true; // the cart opens with everything selected (ShopCarFrag.selectAll, ShoppingCarListView.shopSelect)

	public int getItemId() {
		return itemId;
	}

	public int getProductId() {
		return productId;
	}

	public int getShopId() {
		return shopId;
	}

	public String getProductName() {
		return productName;
	}

	public long getPrice() {
		return price;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Accepts any int; no lower or upper bound is enforced here.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public int getProductType() {
		return productType;
	}

	public int getPreferentialId() {
		return preferentialId;
	}

	public void setPreferentialId(int preferentialId) {
		this.preferentialId = preferentialId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getCardTicketId() {
		return cardTicketId;
	}

	public int getGiveCount() {
		return giveCount;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
