/*
 * Wraps one UserInfoDetailBean, read and written through getBean and setBean.
 */
package com.brisaria.hbsongshui.bean;

public class UserInfoBean {
	
    UserInfoDetailBean userInfo;
    
	public UserInfoDetailBean getBean() {
		return userInfo;
	}

	public void setBean(UserInfoDetailBean bean) {
		this.userInfo = bean;
	}
    
}
