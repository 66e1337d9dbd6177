/*
 * One shop as a BaseBean: an id, shop and merchant names, an address, a distance, two coordinates,
 * a score, a monthly sale count, a cooperation flag, a favourite flag and a list of NearByShopIcon
 * images. Only shopId, merchantName and address can be changed after the object is filled.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopList extends BaseBean implements Serializable {

	private int shopId;
	private String shopName;
	private String merchantName;
	private String address;
	private double distance;
	/**
	 * The getters are named getxAxis and getyAxis, with a lower-case letter after get; which axis
	 * holds latitude and which holds longitude is not fixed here.
	 */
	private double xAxis;
	private double yAxis;
	private double score;
	/**
	 * Stored as a String, so it must be parsed before any numeric use.
	 */
	private String monthSailCount;
	private int isCooperate;
	private boolean isFavourite;
	private ArrayList<NearByShopIcon> imageList;

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getDistance() {
		return distance;
	}

	public double getxAxis() {
		return xAxis;
	}

	public double getyAxis() {
		return yAxis;
	}

	public double getScore() {
		return score;
	}

	public String getMonthSailCount() {
		return monthSailCount;
	}

	public int getIsCooperate() {
		return isCooperate;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public ArrayList<NearByShopIcon> getImageList() {
		return imageList;
	}

}
