/*
 * Pairs an ArrayList of ShopList entries with the PageInfo for that page; it is not a BaseBean
 * subclass, and both references are null until set.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class ShopInfo {

	private ArrayList<ShopList> shopList;
	private PageInfo responsePageInfo;

	public ArrayList<ShopList> getShopList() {
		return shopList;
	}

	public void setShopList(ArrayList<ShopList> shopList) {
		this.shopList = shopList;
	}

	public PageInfo getResponsePageInfo() {
		return responsePageInfo;
	}

	public void setResponsePageInfo(PageInfo responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}

}
