/*
 * Extends BaseBean with a voucher list and a page-info value that is held as a plain String.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class MyVoucherBean extends BaseBean {
	private ArrayList<Voucher> voucherInfos;
	private String responsePageInfo;

	public String getResponsePageInfo() {
		return responsePageInfo;
	}

	public void setResponsePageInfo(String responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}

	/**
	 * The property name voucherList maps onto the voucherInfos field, and getVoucherList and
	 * setVoucherList are its only accessors.
	 */
	public ArrayList<Voucher> getVoucherList() {
		return voucherInfos;
	}

	public void setVoucherList(ArrayList<Voucher> voucherList) {
		this.voucherInfos = voucherList;
	}

	/**
	 * The output labels the list voucherList, matching the accessors rather than the field name.
	 */
	@Override
	public String toString() {
		return "MyVoucherBean [voucherList=" + voucherInfos + ", responsePageInfo=" + responsePageInfo + "]";
	}

}
