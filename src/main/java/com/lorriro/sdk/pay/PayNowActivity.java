/*
 * Activity that shows a payment page in a WebView. onCreate stores itself in
 * IFGameSDKApi.payNowActivity, and onDestroy clears it. It looks up its layout and view ids by
 * name, enables JavaScript and loads the URL given in the KEY_TENPAY_URL extra; the close button
 * finishes the activity. The nested client hands three payment-app URL schemes to outside apps,
 * shows a progress bar while a page loads and cancels loads that hit an SSL error.
 */
package com.lorriro.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorriro.sdk.IFGameSDKApi;
import com.lorriro.sdk.util.AssetsUtil;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class PayNowActivity extends Activity {
	/**
	 * TENPAY_URL
	 */
	public final static String KEY_TENPAY_URL = "KEY_TENPAY_URL";

	/**
	 * WebView
	 */
	public WebView _webView;

	/**
	 * progress
	 */
	public ProgressBar _progress;

	/**
	 * 关闭
	 */
	private Button close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets other SDK code reach this activity while it is alive.
		IFGameSDKApi.payNowActivity = this;
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

		String pkg = getPackageName();
		Log.i("TestLog", pkg);

		// Resources are resolved by name at runtime, so the app must define the paynow_view layout
		// with the ids progressBar, webview and button.
		setContentView(AssetsUtil.getIdByName(pkg, "layout", "paynow_view"));
		_progress = (ProgressBar) findViewById(AssetsUtil.getIdByName(pkg, "id", "progressBar"));
		_webView = (WebView) findViewById(AssetsUtil.getIdByName(pkg, "id", "webview"));

		WebSettings webSettings = _webView.getSettings();
		// 通过JavaScript脚本来显示网页的所有信息
		webSettings.setJavaScriptEnabled(true);

		_webView.requestFocus();

		Intent intent = getIntent();
		String tenpayUrl = "http://www.paysite.example";
		// Whenever an intent exists, its extra replaces the default URL.
		if (intent != null) {
			tenpayUrl = intent.getStringExtra(KEY_TENPAY_URL);
		}

		// The client is set before loadUrl, so the first page's load events already reach it.
		_webView.setWebViewClient(new WebViewClientDemo());

		// 加载需要显示的网页
		_webView.loadUrl(tenpayUrl);

		close = (Button) this.findViewById(AssetsUtil.getIdByName(pkg, "id", "button"));
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("PayNowActivity", "onClick finish");
				PayNowActivity.this.finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so the static field does not keep holding a destroyed activity.
		IFGameSDKApi.payNowActivity = null;
	}

	/**
	 * 当一个链接要被加载时的处理
	 * 
	 */
	private class WebViewClientDemo extends WebViewClient {
		/**
		 * 当在当前WebView中加载一个新的链接时不响应到WebViewClient，而是响应到客户端来处理，比如用户点击了当前页面的一个链接，要显示到一个新的页面上
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 微信H5支付（weixin://wap/pay），QQ手机wap浏览器微信H5支付（mqqapi://forward/url?src_type），支付宝wap支付（alipays://platformapi/startApp）
			if (url.startsWith("weixin://wap/pay?") || url.startsWith("mqqapi://forward/url?") || url.startsWith("alipays://platformapi/startApp")) {
				// The URL is handed to the system as a VIEW intent; if no app handles the scheme,
				// the exception is ignored and the current page stays.
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}

				// Returning true in both cases keeps the WebView from trying to load the scheme
				// itself.
				return true;
			}
			// All other URLs follow the default handling.
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * 当一个页面开始被加载时(开始加载一个req时)的处理
		 * 
		 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
		 *      java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 当加载请求开始时，设置进度条可见
			super.onPageStarted(view, url, favicon);
			_progress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 当一个请求加载结束后，把进度条设置为不可见
			super.onPageFinished(view, url);
			_progress.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load on any certificate error.
			handler.cancel();// 默认会调用这个方法并取消
		}
	}
}
