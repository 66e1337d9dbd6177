/*
 * Extends BaseBean with an ArrayList of ProductBean entries under favouriteProducts plus the
 * PageInfo for that page. Getters return the stored references, which are null until the matching
 * setter runs.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class FavProducstBean extends BaseBean {

	private ArrayList<ProductBean> favouriteProducts;

	private PageInfo responsePageInfo;

	public ArrayList<ProductBean> getFavouriteProducts() {
		return favouriteProducts;
	}

	public void setFavouriteProducts(ArrayList<ProductBean> favouriteProducts) {
		this.favouriteProducts = favouriteProducts;
	}

	public PageInfo getResponsePageInfo() {
		return responsePageInfo;
	}

	public void setResponsePageInfo(PageInfo responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}

}
