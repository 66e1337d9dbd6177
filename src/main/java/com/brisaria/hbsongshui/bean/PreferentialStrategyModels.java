/*
 * One offer option with an id, a description, a required count and a give count. selected is the
 * only writable field, and it starts false.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class PreferentialStrategyModels implements Serializable {

	private int id;
	private String description;
	private int requireCount;
	private int giveCount;
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public int getRequireCount() {
		return requireCount;
	}

	public int getGiveCount() {
		return giveCount;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
