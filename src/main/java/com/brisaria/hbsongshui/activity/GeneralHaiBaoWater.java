/*
 * Shows a local HTML page bundled with the app in a WebView, under a title bar with a back button.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brisaria.hbsongshui.R;

public class GeneralHaiBaoWater extends BaseFragActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
		setContentView(R.layout.activity_general_hai_bao_water);
		initTitle();
		initView();
	}
	private ImageView iv_genal_haobao_back;
	private WebView webview;
	private void initView() {
		webview = (WebView) findViewById(R.id.haibao_aboult_wv);
		// The page is read from the app's assets folder, so showing it needs no network.
		webview.loadUrl("file:///android_asset/b.html");
	}
	private void initTitle() {
		setTitle("海豹送水", getResources().getColor(R.color.txt_dark_gray));
		addLeftTitleButton(R.drawable.nav_btn_back, 1);
		setTitleBarBackgroundColor("#F8F8F8");
	}
}
