/*
 * Shows a list of strings in a white popup sized to its content. The constructor builds a ListView
 * over an inline plain-text adapter, setSpinnerAdatper loads the strings, and a tap on a row
 * dismisses the popup before reporting the row's position.
 */
package com.eldalia.zichanjia.view.spinerpopuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Drop-down list to pick one item: setSpinnerAdatper fills it, a tap dismisses it and then passes
 * the position to the IOnItemSelectListener.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final AbstractSpinerAdapter<String> adapter;
    private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

    public SpinerPopWindow(final Context context) {
        super(context);
        adapter = new AbstractSpinerAdapter<String>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is already padded and styled, so only its text is set.
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(context);
                    // Converts 12 dp to pixels for the current screen, for example 24 px at
                    // density 2.
                    int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            context.getResources().getDisplayMetrics());
                    tv.setPadding(pad, pad, pad, pad);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                tv.setText(getItem(position));
                return tv;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the background set below, these let a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSpinnerAdatper(String[] items) {
        // The selected index is reset to 0 on every load.
        adapter.refreshData(Arrays.asList(items), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first means a listener that opens the popup again is not closed afterwards.
        dismiss();
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }
}
