/*
 * Wraps an ArrayList of ProvincesEvery entries; it is not a BaseBean subclass, and the list is
 * null until set.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class ProvincesBean {

	private ArrayList<ProvincesEvery> provinces;

	public ArrayList<ProvincesEvery> getProvinces() {
		return provinces;
	}

	public void setProvinces(ArrayList<ProvincesEvery> provinces) {
		this.provinces = provinces;
	}

}
