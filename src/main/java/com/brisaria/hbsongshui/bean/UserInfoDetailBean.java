/*
 * User detail with a read-only long id and a name that setName can replace.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class UserInfoDetailBean implements Serializable {

	private long userId;
	private String name;

	public long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
