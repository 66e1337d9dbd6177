/*
 * Extends BaseBean with an ArrayList of HomeImage entries under activitys and a long count named
 * waterStationCount.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class HomeImageBean extends BaseBean {

	private ArrayList<HomeImage> activitys;
	
	/**
	 * Package-private long that reads 0 until setWaterStationCount runs.
	 */
	long waterStationCount;

	public long getWaterStationCount() {
		return waterStationCount;
	}

	public void setWaterStationCount(long waterStationCount) {
		this.waterStationCount = waterStationCount;
	}

	public ArrayList<HomeImage> getActivitys() {
		return activitys;
	}

	public void setActivitys(ArrayList<HomeImage> activitys) {
		this.activitys = activitys;
	}

}
