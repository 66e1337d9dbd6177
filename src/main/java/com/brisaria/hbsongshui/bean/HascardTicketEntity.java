/*
 * Read-only product entry with an id, a product name, a title and description, a long price, a
 * residue count and a validity value. The validity value is kept as text rather than as a numeric
 * time.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class HascardTicketEntity implements Serializable {

	private int productId;
	private String productName;
	private String title;
	private String description;
	private long price;
	private int residueCount;
	private String validTime;

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public long getPrice() {
		return price;
	}

	public int getResidueCount() {
		return residueCount;
	}

	public String getValidTime() {
		return validTime;
	}

}
