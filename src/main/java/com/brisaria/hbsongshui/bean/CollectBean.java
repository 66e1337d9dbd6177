/*
 * Extends BaseBean with one isCollect flag, which stays false until setCollect runs.
 */
package com.brisaria.hbsongshui.bean;

public class CollectBean extends BaseBean {

	boolean isCollect;

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

}
