// Stand-in for ShareSDK's SinaWeibo platform: its name only (the share stand-in shares nothing).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
