/*
 * Serializable BaseBean subclass pairing an ArrayList of ShopList entries (favourShops) with the
 * PageInfo for that page. References are kept as passed and are null until set.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FavourShopsBean extends BaseBean implements Serializable {

	private ArrayList<ShopList> favourShops;
	private PageInfo responsePageInfo;

	public ArrayList<ShopList> getFavourShops() {
		return favourShops;
	}

	public void setFavourShops(ArrayList<ShopList> favourShops) {
		this.favourShops = favourShops;
	}

	public PageInfo getResponsePageInfo() {
		return responsePageInfo;
	}

	public void setResponsePageInfo(PageInfo responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}

}
