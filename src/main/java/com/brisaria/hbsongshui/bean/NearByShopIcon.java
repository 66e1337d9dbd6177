/*
 * Holds one url string; ShopList keeps a list of these as its imageList.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class NearByShopIcon implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

}
