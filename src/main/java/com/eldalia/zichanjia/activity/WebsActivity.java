/*
 * Standalone Activity that shows the page named in the "url" extra, with the text from the "title"
 * extra in its header. onCreate binds the views, sets up the WebView and then calls initData.
 * initData wires the back button, loads the page and installs a client that only logs links, so
 * every link opens inside the view. The token is read from SPUtils each time it is pushed through
 * hmd.setToken, on every page start and on resume. The first finished load triggers one reload
 * through handler.
 */
package com.eldalia.zichanjia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.view.AdvancedWebView;

public class WebsActivity extends Activity {
    private TextView tv_center;
    private ImageView my_back;
    private AdvancedWebView my_webview;
    /**
     * This field is the one the handler reloads; the url parameters in the client methods shadow
     * it.
     */
    private String url = "";
    private String text = "";
    /**
     * Changes from 0 to 1 after the first page finish, so the extra reload happens once per
     * instance.
     */
    private int reloaded = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webs);
        tv_center = (TextView) findViewById(R.id.tv_center);
        text = getIntent().getStringExtra("title");
        my_back = (ImageView) findViewById(R.id.web_back);
        my_webview = (AdvancedWebView) findViewById(R.id.wv_my);
        url = getIntent().getStringExtra("url");
        tv_center.setText(text);
        initWebView();
        initData();

    }

    //获取token的方法
    protected String getToken() {
        // The token is read on each call, so a token saved after this screen opened is still
        // pushed to the next page.
        return (String) SPUtils.get("TOKEN", "");
    }


    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = my_webview.getSettings();
        //关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        //设置此属性，可任意比例缩放。大视图模式
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    protected void initData() {
        my_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button steps back through page history and only closes the screen when
                // there is none left.
                if (my_webview.canGoBack()) {
                    my_webview.goBack();
                } else {
                    finish();
                }
            }
        });
        my_webview.loadUrl(url);
        my_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("我加载的url+++++", url);
                // Default handling returns false, so the WebView loads every link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including the one-time reload, receives the current token.
                my_webview.loadUrl("javascript:hmd.setToken('" + getToken() + "')");
                Log.e("我加载的url", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 首次加载完成后再重新加载一次页面
                if (reloaded == 0) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // The handler reloads the url field; reloaded is set so later finishes do not
                    // post again.
                    handler.sendMessage(msg);
                    reloaded = 1;
                }
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes the token again when the screen returns to the front, in case it changed while
        // away.
        my_webview.loadUrl("javascript:hmd.setToken('" + getToken() + "')");
        my_webview.resumeTimers();
    }

    /**
     * Any message reloads the url field, whatever its what value.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            my_webview.loadUrl(url);
        }
    };

    @Override
    public void onBackPressed() {
        // Back steps through page history first and finishes directly when none is left, without
        // calling super.
        if (!my_webview.canGoBack()) {
            finish();
        } else {
            my_webview.goBack();
        }

    }
}
