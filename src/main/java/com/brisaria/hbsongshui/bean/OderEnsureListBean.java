/*
 * Serializable BaseBean subclass holding a list of OrderCartInfosBean entries plus totalFee,
 * finalFee and realFee as longs.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OderEnsureListBean extends BaseBean implements Serializable {

	/**
	 * Starts as an empty list, so getConfimOrderInfos returns a non-null list unless
	 * setConfimOrderInfos is called with null.
	 */
	private ArrayList<OrderCartInfosBean> confimOrderInfos = new ArrayList<OrderCartInfosBean>();

	/**
	 * The fees default to 0 and are never computed from the list here.
	 */
	private long totalFee;

	private long finalFee;

	private long realFee;

	public long getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(long totalFee) {
		this.totalFee = totalFee;
	}

	public long getFinalFee() {
		return finalFee;
	}

	public void setFinalFee(long finalFee) {
		this.finalFee = finalFee;
	}

	public long getRealFee() {
		return realFee;
	}

	public void setRealFee(long realFee) {
		this.realFee = realFee;
	}

	public ArrayList<OrderCartInfosBean> getConfimOrderInfos() {
		return confimOrderInfos;
	}

	public void setConfimOrderInfos(ArrayList<OrderCartInfosBean> confimOrderInfos) {
		this.confimOrderInfos = confimOrderInfos;
	}

}
