// Stand-in for ShareSDK's TencentWeibo platform: its name only (the share stand-in shares nothing).
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
