/*
 * Extends BaseBean with two ticket lists: hascardTicket of HascardTicketEntity and validCardTicket
 * of ValidCardTicketEntity.
 */
package com.brisaria.hbsongshui.bean;

import java.util.ArrayList;
import java.util.List;

public class MyWaterBean extends BaseBean {
	private ArrayList<HascardTicketEntity> hascardTicket;
	private ArrayList<ValidCardTicketEntity> validCardTicket;

	/**
	 * Getters widen the stored ArrayList to List, while setters still require an ArrayList.
	 */
	public List<HascardTicketEntity> getHascardTicket() {
		return hascardTicket;
	}

	public List<ValidCardTicketEntity> getValidCardTicket() {
		return validCardTicket;
	}

	public void setHascardTicket(ArrayList<HascardTicketEntity> hascardTicket) {
		this.hascardTicket = hascardTicket;
	}

	public void setValidCardTicket(ArrayList<ValidCardTicketEntity> validCardTicket) {
		this.validCardTicket = validCardTicket;
	}

}
