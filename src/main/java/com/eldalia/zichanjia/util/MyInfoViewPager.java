package com.eldalia.zichanjia.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager for use inside a ScrollView: its height is that of its tallest page.
 */
public class MyInfoViewPager extends ViewPager {

    public MyInfoViewPager(Context context) {
        super(context);
    }

    public MyInfoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);   // makes the pages of the adapter
        int height = 0;
        // Only pages the pager currently holds are children, so the height is the tallest of those
        // and can change as pages come and go.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each page report its full height instead of the height the parent
            // offers.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The second measure fixes the pager to the tallest page. With no pages the height is 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
