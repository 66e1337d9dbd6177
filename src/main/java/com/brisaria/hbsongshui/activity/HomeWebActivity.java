/*
 * Opens the URL from the "url" extra in a portrait WebView and follows every link inside that same
 * WebView.
 */
package com.brisaria.hbsongshui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brisaria.hbsongshui.R;

/**
 *加载网页
 */
public class HomeWebActivity extends Activity {

	private WebView webView;
	private String murl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.home_web);
		murl = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.home_web);
		// Loading the URL here and returning true keeps each navigation inside this WebView.
		webView.setWebViewClient( new WebViewClient( ) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	webView.loadUrl(url);
                return true;
            }
        });
		webView.loadUrl(murl);
	}
}
