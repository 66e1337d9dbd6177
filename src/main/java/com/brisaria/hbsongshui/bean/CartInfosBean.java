/*
 * Serializable cart entry for one shop, holding its cart id, shop id and name, a smallMoney
 * amount, and that shop's items.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartInfosBean implements Serializable {

	private int shoppingCartId;
	private int shopId;
	private String shopName;
	/**
	 * The only numeric field here with a setter, so it can be changed after the bean is filled.
	 */
	private long smallMoney;
	private ArrayList<ItemListBean> itemList = new ArrayList<ItemListBean>(); // ShopCarFrag reads size() of a shop with nothing selected

	public int getShoppingCartId() {
		return shoppingCartId;
	}

	public int getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public long getSmallMoney() {
		return smallMoney;
	}

	public void setSmallMoney(long smallMoney) {
		this.smallMoney = smallMoney;
	}

	public ArrayList<ItemListBean> getItemList() {
		return itemList;
	}

	/**
	 * The empty initial list only covers construction; passing null here replaces it with null.
	 */
	public void setItemList(ArrayList<ItemListBean> itemList) {
		this.itemList = itemList;
	}

}
