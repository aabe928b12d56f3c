/*
 * Shows a web page whose address comes from the "TYPE" intent extra and turns certain links
 * clicked in that page into native screens. initView reads the saved token and the address,
 * requests H5_GO_ANDROID and sets up the WebView. The page itself is only loaded once that
 * response reaches initResultData, which parses the list of links to catch and installs the
 * clients. The token is pushed into the page through hmd.setToken on every page start and on
 * resume. The first finished load posts a message to handler, which reloads the static url once.
 */
package com.eldalia.zichanjia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.MyObj;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.TiaoZhuanInfo;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.view.AdvancedWebView;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
	/**
	 * Assigned the same view as web_view in initView, so the two names are used interchangeably.
	 */
	private AdvancedWebView webView;
	private AdvancedWebView web_view;
	/**
	 * Set only in initResultData; each entry supplies a URL fragment to match and the page code
	 * written to Constant.Current_Index.
	 */
	private List<TiaoZhuanInfo> tiaoZhuanInfos;
	private String token;
	/**
	 * Starts at 0 and becomes 1 after the first onPageFinished posts the reload, so each instance
	 * reloads the page at most once.
	 */
	private int reloaded=0;
	@Override
	protected void initResultData(Result result) {
		tiaoZhuanInfos= JSON.parseArray(result.data, TiaoZhuanInfo.class);
		web_view.loadUrl(url);
		web_view.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Server-provided entries are checked first, in list order, and the first whose
				// html URL is a substring wins. For example, an entry with "a.html" and page code
				// 2 catches ".../a.html?id=5", sets Current_Index to 2, opens MainActivity and
				// finishes this screen.
				for (int i = 0; i < tiaoZhuanInfos.size(); i++) {
					if(url.contains(tiaoZhuanInfos.get(i).getHtmlUrl())){
						Constant.Current_Index = tiaoZhuanInfos.get(i).getPageCode();
						startActivity(new Intent(WebViewActivity.this, MainActivity.class));
						WebViewActivity.this.finish();
						return true;
					}
				}
				// The fixed page names below are only checked when no server entry matched.
				if(url.contains("nologin.html")){
					startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
					WebViewActivity.this.finish();
					return true;
				}
				if(url.contains("vouchernow.html")){
					Constant.Current_Index = 1;
					startActivity(new Intent(WebViewActivity.this, MainActivity.class));
					WebViewActivity.this.finish();
					return true;
				}
				// Each of these three links opens tab 1 of MainActivity with a different
				// Current_MoTou_Index (0, 1 or 3).
				if (url.contains("firstInvestToYC.html")) {
					Constant.Current_Index = 1;
					Constant.Current_MoTou_Index = 0;
					startActivity(new Intent(WebViewActivity.this, MainActivity.class));
					WebViewActivity.this.finish();
					return true;
				}
				if (url.contains("firstInvestToYQ.html")) {
					Constant.Current_Index = 1;
					Constant.Current_MoTou_Index = 1;
					startActivity(new Intent(WebViewActivity.this, MainActivity.class));
					WebViewActivity.this.finish();
					return true;
				}
				if (url.contains("firstInvestToYT.html")) {
					Constant.Current_Index = 1;
					Constant.Current_MoTou_Index = 3;
					startActivity(new Intent(WebViewActivity.this, MainActivity.class));
					WebViewActivity.this.finish();
					return true;
				}
				Log.e("zoule", url);
				// Any other link falls through to the default, which returns false so the WebView
				// loads it itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// This runs on every page start, including the one-time reload, so each new
				// document receives the token read in initView.
				webView.loadUrl("javascript:hmd.setToken('" + token + "')");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 首次加载完成后再重新加载一次页面
				if (reloaded==0) {
					Message msg = Message.obtain();
					msg.what = 1;
					// The handler reloads the static url. Setting reloaded afterwards keeps later
					// page finishes from posting again.
					handler.sendMessage(msg);
					reloaded=1;
				}
			}
		});
		web_view.setWebChromeClient(new WebChromeClient(){
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header text is replaced by the page's own title once the page reports it.
				tv_center.setText(title);
			}
		});
	}

	/**
	 * This is static, so it is shared by every instance. It is read when the header is built and
	 * by both back paths, which compare it with "交易记录".
	 */
	public static String title= "资产家";
	/**
	 * This is static; initView sets it from the "TYPE" extra, and the handler reloads it.
	 */
	public static String url="";
	@Override
	protected int getResId() {
		return R.layout.activity_web_view;
	}

	@Override
	protected void initView() {
		// initHeader reads the static title as it stands now, so a value set before launch is what
		// the header shows first.
		initHeader(title,WebViewActivity.this, OpenType.LEFT);
		webView = web_view=$(R.id.web_view);
		token = (String) SPUtils.get("TOKEN","");
		url=getIntent().getStringExtra("TYPE");
		// The shared request map is cleared so the request sends no parameters left from an
		// earlier call.
		map.clear();
		getResultData(URLHelper.H5_GO_ANDROID,map);
		initWebView();
	}
	@SuppressLint("JavascriptInterface")
	private void initWebView() {

		WebSettings settings = web_view.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//关闭内置缩放控件
		settings.setBuiltInZoomControls(false);
		//设置此属性，可任意比例缩放。大视图模式
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		//设置是否开启javascript脚本执行，默认为false
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Page JavaScript can reach MyObj under the name "myObj". The handler and the token are
		// captured at this point, so a later token change does not reach this object.
		web_view.addJavascriptInterface(new MyObj(this, handler, token), "myObj");

	}
	@Override
	protected void initData() {
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick ( View v )
			{
				// If the page has history, one step is taken back and nothing else runs. Only with
				// empty history does the activity finish. The title check then starts MainActivity
				// on tab 3 for "交易记录".
				if (!web_view.canGoBack()) {
					finish();
				} else {
					web_view.goBack();
					return;
				}
				if(title.equals("交易记录")){
					Constant.Current_Index=3;
					startActivity(MainActivity.class);
				}else{
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public void onBackPressed() {
		// Hardware back works like the header button. Once history is empty and the activity has
		// finished, titles other than "交易记录" also go through super.onBackPressed.
		if (!web_view.canGoBack()) {
			finish();
		} else {
			web_view.goBack();
			return;
		}
		if(title.equals("交易记录")){
			Constant.Current_Index=3;
			startActivity(MainActivity.class);
		}else{
			super.onBackPressed();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The token is the value read in initView, not re-read from SPUtils here.
		webView.loadUrl("javascript:hmd.setToken('" + token + "')");
		// WebView timers are global to the process, so resuming or pausing them here affects every
		// WebView in the app.
		web_view.resumeTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		web_view.pauseTimers();
	}
	/**
	 * Any message reloads the static url, whatever its what value. The same handler is also handed
	 * to MyObj.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.loadUrl(url);
		}
	};
}
