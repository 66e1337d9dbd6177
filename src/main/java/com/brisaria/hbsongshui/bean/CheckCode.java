/*
 * Extends BaseBean with a single check_code string, kept as given and null until set.
 */
package com.brisaria.hbsongshui.bean;

public class CheckCode extends BaseBean {

	private String check_code;

	public String getCheck_code() {
		return check_code;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	
	
}
