/*
 * ViewPager subclass with no behavior of its own; both constructors only pass through to
 * ViewPager.
 */
package com.eldalia.zichanjia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager type of HomeFragment's unused gallery field.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
