// Stand-in for ShareSDK's Platform: a share platform with its action listener; the stand-in shares nothing.
package cn.sharesdk.framework;

public class Platform {
	public static class ShareParams {
	}

	private PlatformActionListener listener;

	/**
	 * The listener is only stored; this stub never calls it back, unlike ShareSDK's Platform,
	 * which reports outcomes through it.
	 */
	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}
}
