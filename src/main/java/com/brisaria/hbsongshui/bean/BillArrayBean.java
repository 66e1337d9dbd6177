/*
 * Extends BaseBean with a page-info entity and a list of GetBillBean entries stored under the
 * usticketLogs name. The setters keep the references they are given, and both fields are null
 * until set.
 */
package com.brisaria.hbsongshui.bean;

import java.util.List;

public class BillArrayBean extends BaseBean {

	private ResponsePageInfoEntity responsePageInfo;
	private List<GetBillBean> usticketLogs;

	public void setResponsePageInfo(ResponsePageInfoEntity responsePageInfo) {
		this.responsePageInfo = responsePageInfo;
	}

	public void setUsticketLogs(List<GetBillBean> usticketLogs) {
		this.usticketLogs = usticketLogs;
	}

	public ResponsePageInfoEntity getResponsePageInfo() {
		return responsePageInfo;
	}

	public List<GetBillBean> getUsticketLogs() {
		return usticketLogs;
	}

}
