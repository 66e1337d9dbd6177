/*
 * Mutable pair of public fields, a station number and shopName, with no accessors.
 */
package com.brisaria.hbsongshui.bean;

public class WaterStaInfo {
	public int station;
	public String shopName;
}
