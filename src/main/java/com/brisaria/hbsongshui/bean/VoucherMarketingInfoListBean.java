/*
 * Read-only voucher activity entry holding an activity id, a long value and a title, with no
 * setters.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class VoucherMarketingInfoListBean implements Serializable {

	private int activityId;
	private long value;
	private String title;

	public int getActivityId() {
		return activityId;
	}

	public long getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

}
