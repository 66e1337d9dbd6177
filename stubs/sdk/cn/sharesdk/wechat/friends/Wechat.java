// Stand-in for ShareSDK's Wechat platform: its name only (the share stand-in shares nothing).
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
