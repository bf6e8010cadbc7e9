/*
 * Shows the page named by the linkUrl extra in a WebView with JavaScript, zoom and file access
 * turned on, keeping every followed link inside the same view. Back steps through the page history
 * before leaving the activity, and the page reloads each time the activity pauses.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdetor.jianzhu.basic.ArchitectureApplication;

public class WebViewActivity extends Activity {

	private WebView webView;
	private String linkUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.hx.jianzhu.exam.R.layout.activity_web);
		// getExtras() is used without a check, so the activity has to be started with a linkUrl
		// extra.
		linkUrl = this.getIntent().getExtras().getString("linkUrl");
		webView = (WebView) findViewById(com.hx.jianzhu.exam.R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl(linkUrl);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new UrlLoadingClient());
		ArchitectureApplication.getInstance().registerActivity(this);

	}
	
	@Override
	protected void onPause() {
		webView.reload();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates within history only while there is a previous page; otherwise the default
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
			}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Loads every requested URL in this WebView and returns true, so links never hand off to an
	 * outside browser.
	 */
	private class UrlLoadingClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
