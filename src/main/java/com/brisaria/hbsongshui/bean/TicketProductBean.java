/*
 * Joins a ProductBean with a ShopList under shopBasicInfo and an int isCardTicket marker; it is
 * not a BaseBean subclass.
 */
package com.brisaria.hbsongshui.bean;

public class TicketProductBean {

	/**
	 * isCardTicket is an int rather than a boolean and defaults to 0 until set.
	 */
	private int isCardTicket;
	private ProductBean productInfo;
	private ShopList shopBasicInfo;
	

	public ShopList getShopBasicInfo() {
		return shopBasicInfo;
	}

	public void setShopBasicInfo(ShopList shopBasicInfo) {
		this.shopBasicInfo = shopBasicInfo;
	}

	public int getIsCardTicket() {
		return isCardTicket;
	}

	public void setIsCardTicket(int isCardTicket) {
		this.isCardTicket = isCardTicket;
	}

	public ProductBean getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductBean productInfo) {
		this.productInfo = productInfo;
	}

}
