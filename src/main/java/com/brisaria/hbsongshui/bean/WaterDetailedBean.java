/*
 * Serializable BaseBean that carries a single CardticketsBean under the name cardTicketBasicInfo.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class WaterDetailedBean extends BaseBean implements Serializable{
	
	private CardticketsBean cardTicketBasicInfo;
	
	public CardticketsBean getCardTicketBasicInfo() {
		return cardTicketBasicInfo;
	}

	public void setCardTicketBasicInfo(CardticketsBean cardTicketBasicInfo) {
		this.cardTicketBasicInfo = cardTicketBasicInfo;
	}
	
}
