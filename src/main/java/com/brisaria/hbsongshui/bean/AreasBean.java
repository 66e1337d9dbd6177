/*
 * Wraps a list of Area entries behind a getter and setter; the list stays null until set.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class AreasBean {

	private ArrayList<Area> cities;

	public ArrayList<Area> getCities() {
		return cities;
	}

	public void setCities(ArrayList<Area> cities) {
		this.cities = cities;
	}

	
	
}
