/*
 * Extends BaseBean with an ArrayList of CardticketsBean entries under cardtickets, null until
 * setCardtickets runs.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;

public class ShuiPiaoListBean extends BaseBean {

	private	ArrayList<CardticketsBean> cardtickets;

	public ArrayList<CardticketsBean> getCardtickets() {
		return cardtickets;
	}

	public void setCardtickets(ArrayList<CardticketsBean> cardtickets) {
		this.cardtickets = cardtickets;
	}

	
}
