/*
 * Extends BaseBean with a list of CartInfosBean entries and a String page-info value.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class ShoppingCarListBean extends BaseBean {
	/**
	 * Starts empty, so getCartInfos is non-null unless setCartInfos is given null.
	 */
	private ArrayList<CartInfosBean> cartInfos = new ArrayList<CartInfosBean>();

	private String responsePageInfo;

	public ArrayList<CartInfosBean> getCartInfos() {
		return cartInfos;
	}

	public void setCartInfos(ArrayList<CartInfosBean> cartInfos) {
		this.cartInfos = cartInfos;
	}

	public String getResponsePageInfo() {
		return responsePageInfo;
	}

	public void setResponsePageInfo(String responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}

}
