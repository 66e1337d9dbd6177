/*
 * Extends BaseBean with one private string tn, which the shown code only reads and never sets.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class ChannelOrderBean extends BaseBean implements Serializable {

	private String tn;

	public String getTn() {
		return tn;
	}

}
