/*
 * Pairs a list of ShopCommondBean items with a PageInfo for the page they came from, on top of
 * BaseBean. Both references are stored and returned as passed, and either stays null until set.
 */
package com.brisaria.hbsongshui.bean;

import java.util.List;

public class CommonListBean extends BaseBean {

	private List<ShopCommondBean> item_respList;

	private PageInfo responsePageInfo;

	public List<ShopCommondBean> getItem_respList() {
		return item_respList;
	}

	public void setItem_respList(List<ShopCommondBean> item_respList) {
		this.item_respList = item_respList;
	}

	public PageInfo getResponsePageInfo() {
		return responsePageInfo;
	}

	public void setResponsePageInfo(PageInfo responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}
}
