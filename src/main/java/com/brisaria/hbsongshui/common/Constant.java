/*
 * Contains only public static final string constants, so there is nothing to construct or call.
 */
package com.brisaria.hbsongshui.common;

public class Constant {

	/** * 接口的 APPKEY 和 密钥 */
	public static final String APPKEY = "YOUR_APP_KEY";
	public static final String APPSERRET = "YOUR_APP_SECRET";

}
