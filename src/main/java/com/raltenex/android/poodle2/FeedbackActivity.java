/*
 * Shows a web feedback form in a WebView and passes the language from the launching intent as a
 * lang query parameter. A private WebViewClient shows the progress bar when a page starts and
 * hides it when the page finishes. It also cancels loads on SSL errors and closes the activity
 * when a load error is reported. The WebView cache is cleared each time the activity pauses.
 */
package com.raltenex.android.poodle2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FeedbackActivity extends Activity {

	private static final String TAG = "Poodle";
	private static final String FEEDBACK_URL = "http://203.0.113.10/opinions/new";
	private WebView wv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		Intent intent = this.getIntent();
		// If the intent lacks this extra, lang is null and string concatenation puts "lang=null"
		// into the URL.
		String lang = intent.getStringExtra(PoodleNativeActivity.NAME_LANG);
		
		wv = findViewById(R.id.feedback_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSaveFormData(false);
		wv.setWebViewClient(new FeedbackWebViewClient());
		wv.loadUrl(FEEDBACK_URL + "?lang=" + lang);
	}
	
	@Override
	protected void onPause() {
		this.wv.clearCache(true);
		super.onPause();
	}

	private void showProgressBar() {
		findViewById(R.id.feedback_pb).setVisibility(View.VISIBLE);
	}
	
	private void hideProgressBar() {
		findViewById(R.id.feedback_pb).setVisibility(View.INVISIBLE);
	}

	private class FeedbackWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load each followed link itself, so navigation
			// stays inside the feedback screen.
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// cancel() stops the page load for any certificate error, so no page is shown over
			// that connection.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.d(TAG, "onReceivedError");
			// Any reported load error closes the whole screen and returns the user to the caller.
			finish();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressBar();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressBar();
		}
		
	}

}
