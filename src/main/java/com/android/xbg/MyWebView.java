/*
 * Keeps a progress bar laid over the top of the page and drives it from the chrome client. Each
 * progress step sets the bar, and reaching 100 hides it. The settings methods pass straight
 * through to getSettings().
 */
package com.android.xbg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a progress bar over the page while it loads.
 */
public class MyWebView extends WebView {

	public static final int Circle = 0;
	public static final int Horizontal = 1;

	private ProgressBar progressBar;
	/**
	 * Remembered so that a bar rebuilt by setProgressStyle keeps the height set earlier.
	 */
	private int barHeight = LayoutParams.WRAP_CONTENT;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setProgressStyle(Horizontal);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
	}

	public void setProgressStyle(int style) {
		if (progressBar != null) {
			// The old bar is removed first, so a style change leaves only one bar.
			// onProgressChanged reads the field each time, so it drives the new bar.
			removeView(progressBar);
		}
		progressBar = new ProgressBar(getContext(), null, style == Circle
				? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
		// LayoutParams here is WebView's AbsoluteLayout kind, so x 0 and y 0 pin the full-width
		// bar to the top-left corner.
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, 0, 0));
	}

	public void setBarHeight(int height) {
		barHeight = height;
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
	}

	public void setUseWideViewPort(boolean use) {
		getSettings().setUseWideViewPort(use);
	}

	public void setSupportZoom(boolean support) {
		getSettings().setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		getSettings().setBuiltInZoomControls(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		getSettings().setJavaScriptEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		getSettings().setCacheMode(mode);
	}
}
