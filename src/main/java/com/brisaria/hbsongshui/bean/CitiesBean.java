/*
 * Wraps a list of City entries; getCities returns null until something fills the field.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CitiesBean implements Serializable {

	private ArrayList<City> cities;

	public ArrayList<City> getCities() {
		return cities;
	}

}
