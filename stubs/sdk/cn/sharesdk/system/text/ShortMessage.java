// Stand-in for ShareSDK's ShortMessage platform: its name only (the share stand-in shares nothing).
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
