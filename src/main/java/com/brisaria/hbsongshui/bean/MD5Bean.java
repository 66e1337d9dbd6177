/*
 * Extends BaseBean with one md5_keyStr string, stored and returned unchanged and null until set.
 */
package com.brisaria.hbsongshui.bean;

/**
 * md5签名的key
 */
public class MD5Bean extends BaseBean {

	private String md5_keyStr;

	public String getMd5_keyStr() {
		return md5_keyStr;
	}

	public void setMd5_keyStr(String md5_keyStr) {
		this.md5_keyStr = md5_keyStr;
	}

}
