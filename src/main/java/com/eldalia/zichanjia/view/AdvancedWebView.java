package com.eldalia.zichanjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView; callers use only WebView's own methods.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    /**
     * This constructor is needed to inflate the view from an XML layout.
     */
    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
