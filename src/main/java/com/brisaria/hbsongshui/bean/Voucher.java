/*
 * Serializable voucher record with count, end time, shop list, title, value, id and an expiry
 * flag. It does not extend BaseBean and declares no serialVersionUID, so the JVM computes one from
 * the class shape. Any field change therefore breaks previously serialized vouchers.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class Voucher implements Serializable {
	private int  count;
	private String endTime;
	/**
	 * One String rather than a list; any splitting into shops happens elsewhere.
	 */
	private String shopList;
	private String title;
	private long value;
	private int voucherId;
	/**
	 * Accessors are isExpired and setExpired, so bean-style mapping sees the property as expired.
	 */
	private boolean isExpired;
	
	public boolean isExpired() {
		return isExpired;
	}
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	public int getVoucherId() {
		return voucherId;
	}
	public String getShopList() {
		return shopList;
	}
	public void setShopList(String shopList) {
		this.shopList = shopList;
	}

	public void setVoucherId(int voucherId) {
		this.voucherId = voucherId;
	}
	public long getValue() {
		return value;
	}
	public void setValue(long value) {
		this.value = value;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * Lists every field except isExpired, so two vouchers that differ only in expiry print the
	 * same.
	 */
	@Override
	public String toString() {
		return "Voucher [voucherId=" + voucherId + ", value=" + value
				+ ", count=" + count + ", title=" + title + ", endTime="
				+ endTime + ", shopList=" + shopList + "]";
	}
}
