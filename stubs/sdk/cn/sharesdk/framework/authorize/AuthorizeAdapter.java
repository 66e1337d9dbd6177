// Stand-in for ShareSDK's AuthorizeAdapter: the hooks and views of its authorize page. The share stand-in
// never opens that page, so nothing fills these views or calls the hooks.
package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.TitleLayout;

public abstract class AuthorizeAdapter {
	private Activity activity;
	private String platformName;
	private TitleLayout titleLayout;
	private ViewGroup bodyView;
	private View webBody;

	public abstract void onCreate();

	public abstract void onResize(int w, int h, int oldw, int oldh);

	/**
	 * No code assigns these fields, so every getter here returns null, whereas ShareSDK's
	 * authorize page sets them.
	 */
	public Activity getActivity() {
		return activity;
	}

	public String getPlatformName() {
		return platformName;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public ViewGroup getBodyView() {
		return bodyView;
	}

	public View getWebBody() {
		return webBody;
	}
}
