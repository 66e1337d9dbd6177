/*
 * Holds four strings (waterName, waterTime, waterPrice and waterAccount), each with a plain getter
 * and setter; it is not a BaseBean subclass.
 */
package com.brisaria.hbsongshui.bean;

public class ShuiPiaoBean {

	String waterName;
	/**
	 * waterTime and waterPrice are strings, so any date or number handling is left to callers.
	 */
	String waterTime;//有效期
	String waterPrice;//原票面
	String waterAccount;

	public String getWaterName() {
		return waterName;
	}

	public void setWaterName(String waterName) {
		this.waterName = waterName;
	}

	public String getWaterTime() {
		return waterTime;
	}

	public void setWaterTime(String waterTime) {
		this.waterTime = waterTime;
	}

	public String getWaterPrice() {
		return waterPrice;
	}

	public void setWaterPrice(String waterPrice) {
		this.waterPrice = waterPrice;
	}

	public String getWaterAccount() {
		return waterAccount;
	}

	public void setWaterAccount(String waterAccount) {
		this.waterAccount = waterAccount;
	}
	
}
