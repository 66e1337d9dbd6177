/*
 * Serializable wrapper around a list of CategoryListBean. It has no setter, and the list is null
 * until filled.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable {

	private ArrayList<CategoryListBean> categoryList;

	public ArrayList<CategoryListBean> getCategoryList() {
		return categoryList;
	}

}
