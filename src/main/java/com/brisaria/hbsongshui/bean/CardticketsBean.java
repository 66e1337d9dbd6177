/*
 * Serializable ticket offer with no setters, so every field is read-only through this API. Money
 * and counts are numeric, validity and icon are text, and the preferential strategy appears both
 * as a string and as a list of PreferentialStrategyModels.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardticketsBean implements Serializable {

	private int id;
	private int shopId;
	private String title;
	private String productName;
	private String description;
	/**
	 * price and saleCount are long, while totalCount and inventoryCount are int.
	 */
	private long price;
	private long saleCount;
	private int totalCount;
	private int inventoryCount;
	private String validTime;
	private String iconName;
	private String preferentialStrategyStr;
	/**
	 * Null until filled, unlike CartInfosBean.itemList, so callers iterating it need a null check.
	 */
	private ArrayList<PreferentialStrategyModels> preferentialStrategyModels;

	public int getId() {
		return id;
	}

	public int getShopId() {
		return shopId;
	}

	public String getTitle() {
		return title;
	}

	public String getProductName() {
		return productName;
	}

	public String getDescription() {
		return description;
	}

	public long getPrice() {
		return price;
	}

	public long getSaleCount() {
		return saleCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getInventoryCount() {
		return inventoryCount;
	}

	public String getValidTime() {
		return validTime;
	}

	public String getIconName() {
		return iconName;
	}

	public String getPreferentialStrategyStr() {
		return preferentialStrategyStr;
	}

	public ArrayList<PreferentialStrategyModels> getPreferentialStrategyModels() {
		return preferentialStrategyModels;
	}

}
