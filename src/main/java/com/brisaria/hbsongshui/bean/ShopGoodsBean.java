/*
 * Extends BaseBean with a list of ProductBean entries; the list is null unless it is filled from
 * outside.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopGoodsBean extends BaseBean implements Serializable {

	private ArrayList<ProductBean> productList;

	public ArrayList<ProductBean> getProductList() {
		return productList;
	}

}
