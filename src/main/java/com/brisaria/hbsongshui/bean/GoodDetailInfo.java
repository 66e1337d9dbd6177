/*
 * Wraps one GoodDetailBean under productInfo; it is not a BaseBean subclass, and the field is null
 * until set.
 */
package com.brisaria.hbsongshui.bean;

public class GoodDetailInfo {
	GoodDetailBean productInfo;

	public GoodDetailBean getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(GoodDetailBean productInfo) {
		this.productInfo = productInfo;
	}

}
