/*
 * Serializable holder for an update check result: a force flag, a message, a type, a download URL
 * and an integer version, each with a plain getter and setter.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class UpdateBean extends BaseBean implements Serializable {
	/**
	 * Starts false, so the flag stays off unless a setter or deserializer sets it.
	 */
	private boolean force_update = false;
	private String info;
	/**
	 * Boxed Integer, so this can be null, unlike update_version, which defaults to 0.
	 */
	private Integer update_type;
	private String update_url;
	private int update_version;

	public boolean isForce_update() {
		return force_update;
	}

	public void setForce_update(boolean force_update) {
		this.force_update = force_update;
	}

	public Integer getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(Integer update_type) {
		this.update_type = update_type;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public int getUpdate_version() {
		return update_version;
	}

	public void setUpdate_version(int update_version) {
		this.update_version = update_version;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
