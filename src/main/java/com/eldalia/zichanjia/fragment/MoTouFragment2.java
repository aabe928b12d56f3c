/*
 * Shows a static page inflated from fragment_qidai with no data loading; its click handler is
 * empty and no listener is attached to any view here.
 */
package com.eldalia.zichanjia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseFragment;

public class MoTouFragment2 extends BaseFragment implements View.OnClickListener{
    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_qidai, null);
        return inflate;
    }


    @Override
    public void onClick(View v) {
    }



}
