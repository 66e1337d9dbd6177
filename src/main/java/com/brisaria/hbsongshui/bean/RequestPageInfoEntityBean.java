/*
 * Holds a single isRequset flag, false by default and read by isRequset().
 */
package com.brisaria.hbsongshui.bean;

public class RequestPageInfoEntityBean {
	private boolean isRequset;

	public boolean isRequset() {
		return isRequset;
	}

	public void setRequset(boolean isRequset) {
		this.isRequset = isRequset;
	}

}
