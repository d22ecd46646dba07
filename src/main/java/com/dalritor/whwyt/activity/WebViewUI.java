/*
 * Loads one web page with JavaScript enabled and a progress bar above it. Links open inside the
 * same WebView. While history remains, Back steps back through it before closing the screen.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalritor.app.R;

/**
 * 网页: shows the page at the address passed as "key1" under the title passed as "key2".
 */
public class WebViewUI extends BaseActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web, true, true, 1);
		// The title comes from the "key2" extra and the address from the "key1" extra.
		setTitle(getIntent().getStringExtra("key2"));
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// links open inside the page, not in a browser
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps it in this WebView instead of
				// handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar stays visible while the page is under 100 and hides once loading
				// completes.
				mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("key1"));
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only when the WebView has no earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
