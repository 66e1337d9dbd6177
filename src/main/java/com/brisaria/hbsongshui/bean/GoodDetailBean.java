/*
 * Product detail data holding a favourite flag, a list of image strings, a card ticket id and a
 * nested CardticketsBean with basic info. Only the favourite flag has a setter, so it is the one
 * value that can be changed locally after loading.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodDetailBean implements Serializable {

	private boolean isFavourite;
	private ArrayList<String> images;
	private int cardTicketId;
	private CardticketsBean cardTicketBasicInfo;

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public int getCardTicketId() {
		return cardTicketId;
	}

	public CardticketsBean getCardTicketBasicInfo() {
		return cardTicketBasicInfo;
	}

}
