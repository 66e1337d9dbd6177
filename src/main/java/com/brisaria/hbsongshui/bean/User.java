/*
 * Serializable account record: numeric id, login and nick names, huipay_id, two key strings, a
 * pay-password flag, an avatar path and a password-set flag. Each field has a plain getter and
 * setter. The first four fields have package access, so classes in this package can also read them
 * directly.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class User extends BaseBean implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization treats stored forms as compatible even after fields
	 * change; change it only to reject old serialized users.
	 */
	private static final long serialVersionUID = 1L;
	long id;
	String login_name;
	String nick_name;
	String huipay_id;
	private String md5_key;
	private boolean has_pay_password;
	private String pay_md5_key;
	private String avator;
	/**
	 * Its accessors are isSetPwd and setSetPwd, so bean-style tools see the property as setPwd,
	 * not isSetPwd.
	 */
	private boolean isSetPwd;
	
	public boolean isSetPwd() {
		return isSetPwd;
	}
	public void setSetPwd(boolean isSetPwd) {
		this.isSetPwd = isSetPwd;
	}

	public String getAvator() {
		return avator;
	}
	public void setAvator(String avator) {
		this.avator = avator;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getMd5_key() {
		return md5_key;
	}
	public void setMd5_key(String md5_key) {
		this.md5_key = md5_key;
	}
	public boolean isHas_pay_password() {
		return has_pay_password;
	}
	public void setHas_pay_password(boolean has_pay_password) {
		this.has_pay_password = has_pay_password;
	}
	public String getPay_md5_key() {
		return pay_md5_key;
	}
	public void setPay_md5_key(String pay_md5_key) {
		this.pay_md5_key = pay_md5_key;
	}
	public String getHuipay_id() {
		return huipay_id;
	}
	public void setHuipay_id(String huipay_id) {
		this.huipay_id = huipay_id;
	}
}
