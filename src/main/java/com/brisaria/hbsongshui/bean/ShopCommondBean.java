/*
 * Read-only shop comment holding the user name, the comment text and an int score.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ShopCommondBean implements Serializable {

	private String userName;
	private String content;
	private int score;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public int getScore() {
		return score;
	}

}
