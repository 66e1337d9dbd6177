/*
 * Bundles an AccessInfoEntityBean, a RequestPageInfoEntityBean and a sign string into one object,
 * without extending BaseBean. Setters store each value as given, and nothing here computes sign or
 * checks it against the other two fields.
 */
package com.brisaria.hbsongshui.bean;

public class MyWaterTicketBean {

	private AccessInfoEntityBean accessInfo;
	private RequestPageInfoEntityBean requestPageInfo;
	private String sign;

	public void setAccessInfo(AccessInfoEntityBean accessInfo) {
		this.accessInfo = accessInfo;
	}

	public void setRequestPageInfo(RequestPageInfoEntityBean requestPageInfo) {
		this.requestPageInfo = requestPageInfo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public AccessInfoEntityBean getAccessInfo() {
		return accessInfo;
	}

	public RequestPageInfoEntityBean getRequestPageInfo() {
		return requestPageInfo;
	}

	public String getSign() {
		return sign;
	}

}
