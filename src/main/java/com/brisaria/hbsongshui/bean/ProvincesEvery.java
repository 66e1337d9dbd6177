/*
 * Read-only province entry with a long id and a label, the same shape as City.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ProvincesEvery implements Serializable {

	private long id;
	private String label;

	public long getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

}
