/*
 * Serializable BaseBean subclass carrying one checkCode string; the field is package-private, so
 * same-package code can read it directly.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class CheckCodeBean extends BaseBean implements Serializable {
	String checkCode;

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

}
