/*
 * Extends BaseBean with an access token and its token secret, both read-only strings that this
 * class never sets.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class LoginBean extends BaseBean implements Serializable {

	private String access_token;
	private String access_token_secret;

	public String getAccess_token() {
		return access_token;
	}

	public String getAccess_token_secret() {
		return access_token_secret;
	}

}
