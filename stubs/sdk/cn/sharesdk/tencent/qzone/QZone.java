// Stand-in for ShareSDK's QZone platform: its name only (the share stand-in shares nothing).
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
