/*
 * Lets a page in the activity's WebView fetch a token. The page calls init, which posts to the
 * handler a call to the page's setContactInfo, carrying the stored token escaped as a JavaScript
 * string. The token is static, so each new instance overwrites it for all.
 */
package com.eldalia.zichanjia.bean;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.WebViewActivity;

public class MyObj {

    /**
     * 存储用于验证的token
     */
    private static String storedToken;

    private Handler handler = null;
    private WebView webView = null;

    public MyObj(WebViewActivity htmlActivity, Handler handler, String token) {
        this.webView = (WebView) htmlActivity.findViewById(R.id.web_view);
        this.handler = handler;
        storedToken = token;
    }

    // js调用这个方法
    @JavascriptInterface
    public void init() {
        // JavaScript interface calls arrive on a WebView background thread, but loadUrl must run
        // on the WebView's own thread, hence the post.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:setContactInfo('" + escapeJsString(getJsonStr()) + "')");
            }
        });
    }

    // 返回用于验证的token
    @JavascriptInterface
    public static String getJsonStr() {
        return storedToken;
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
