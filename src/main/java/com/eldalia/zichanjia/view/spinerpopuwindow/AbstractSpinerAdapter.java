/*
 * Base list adapter that keeps its own copy of the items and a selected index; refreshData
 * replaces both and tells attached lists to redraw, and subclasses supply getView.
 */
package com.eldalia.zichanjia.view.spinerpopuwindow;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base of SpinerPopWindow's list: holds the items and the selected index; subclasses
 * make the rows.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    protected final List<T> items = new ArrayList<>();
    protected int selIndex;

    public void refreshData(List<T> list, int selIndex) {
        items.clear();
        // Copies the elements, so later changes to the caller's list do not show here until the
        // next refreshData.
        items.addAll(list);
        this.selIndex = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
