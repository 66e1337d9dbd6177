/*
 * Shows a bundled HTML page in a WebView under a title bar with a back button, using title helpers
 * from BaseFragActivity.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.brisaria.hbsongshui.R;

public class TextActivity extends BaseFragActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_text);
		initTitle();
		initView();
	}

	private void initView() {
		webview = (WebView) findViewById(R.id.haibao_aboult_wv);
		webview.loadUrl("file:///android_asset/a.html");
	}

	private void initTitle() {
		// 设置标题
		setTitle("求贤若渴", this.getResources().getColor(R.color.txt_dark_gray));
		// 设置标题图标
		addLeftTitleButton(R.drawable.nav_btn_back, 1);
		// 设置标题栏背景颜色
		setTitleBarBackgroundColor("#F8F8F8");
	}

}
