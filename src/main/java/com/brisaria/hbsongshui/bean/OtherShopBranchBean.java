/*
 * Read-only summary of another branch: a shop name, an address, a small image string and a double
 * distance whose unit this class does not fix.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class OtherShopBranchBean implements Serializable {

	private String shopName;
	private String address;
	private String smallImage;
	private double distance;

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public double getDistance() {
		return distance;
	}

}
