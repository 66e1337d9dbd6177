// Stand-in for onekeyshare's share entry: keeps what was handed to it and shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class Share {
	final Context context;
	/** The last share handed over with show(). */
	public static Share shown;
	public final HashMap<String, String> params = new HashMap<String, String>();
	boolean disableSSO;
	ShareContentCustomizeCallback customizeCallback;

	public Share(Context context) {
		this.context = context;
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/**
	 * Only records this share in shown and ignores the context; unlike onekeyshare, it opens no
	 * share menu.
	 */
	public void show(Context context) {
		shown = this;
	}
}
