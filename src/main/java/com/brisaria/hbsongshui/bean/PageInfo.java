/*
 * Carries only a total count for paged results, which stays 0 when it is not set.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {

	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

}
