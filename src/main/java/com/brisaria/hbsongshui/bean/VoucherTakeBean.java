/*
 * Adds a write-only success flag to BaseBean, the same shape as HttpStatusBean.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class VoucherTakeBean extends BaseBean implements Serializable {

	private boolean success;

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
