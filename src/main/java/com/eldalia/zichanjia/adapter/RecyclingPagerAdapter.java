/*
 * Reuses page views in a ViewPager. destroyItem detaches a page and keeps it in a scrap list.
 * instantiateItem hands the most recently scrapped view to the subclass's getView, which fills it
 * for the new position.
 */
package com.eldalia.zichanjia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that hands the pages it destroyed back to getView as convertView, like a
 * ListView adapter.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final List<View> scrapViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes from the end of the list. An empty list gives null, so getView must then create a
        // new view.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key that instantiateItem returns for a page is the view itself.
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
