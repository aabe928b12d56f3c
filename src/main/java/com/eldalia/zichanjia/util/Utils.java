/*
 * Fills a Spinner from a list of strings with the platform's simple item and dropdown layouts;
 * rows appear in list order.
 */
package com.eldalia.zichanjia.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

public class Utils {

    // 用文字列表填充下拉框
    public static void setSpinnerAdapter(Spinner spinner, List<String> names, Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
