/*
 * Groups AddressBean values into one home entry, one company entry and a general list, on top of
 * BaseBean, and is Serializable. Setters store the given references, and each slot is null until
 * set.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;
import java.util.List;

public class DelieveryAddressBean extends BaseBean implements Serializable {
	private AddressBean home;
	private AddressBean company;
	private List<AddressBean> general;

	public AddressBean getHome() {
		return home;
	}

	public void setHome(AddressBean home) {
		this.home = home;
	}

	public AddressBean getCompany() {
		return company;
	}

	public void setCompany(AddressBean company) {
		this.company = company;
	}

	public List<AddressBean> getGeneral() {
		return general;
	}

	public void setGeneral(List<AddressBean> general) {
		this.general = general;
	}

}
