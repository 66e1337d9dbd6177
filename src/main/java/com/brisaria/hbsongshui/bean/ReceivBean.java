/*
 * Extends BaseBean with one isReceived flag, which stays false until setReceived runs.
 */
package com.brisaria.hbsongshui.bean;

public class ReceivBean extends BaseBean {

	private boolean isReceived;

	public boolean isReceived() {
		return isReceived;
	}

	public void setReceived(boolean isReceived) {
		this.isReceived = isReceived;
	}

	
}
