// Stand-in for ShareSDK's WechatMoments platform: its name only (the share stand-in shares nothing).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
