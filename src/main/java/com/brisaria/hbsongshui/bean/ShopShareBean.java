/*
 * Serializable holder of a shop's name, url and logo, readable only through getters and with no
 * setters or constructor arguments.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ShopShareBean implements Serializable {

	private String name;
	private String url;
	private String logo;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getLogo() {
		return logo;
	}

}
