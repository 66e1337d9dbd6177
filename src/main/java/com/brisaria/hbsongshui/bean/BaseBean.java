/*
 * Serializable holder of an errorInfo string that has a getter and no setter.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private String errorInfo;

	public String getErrorInfo() {
		return errorInfo;
	}

}
