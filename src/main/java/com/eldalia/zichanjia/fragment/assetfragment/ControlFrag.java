/*
 * Shows an asset's safe-control text in one TextView. The asset id is taken from the host's
 * mPlanId, so the host must be a DetailsActivity for the cast to succeed. When no Control is
 * cached, a request to INTRODUC with assetsId is sent and the reply arrives in initResultData.
 * Otherwise the cached text is shown at once.
 */
package com.eldalia.zichanjia.fragment.assetfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.DetailsActivity;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.Control;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.HashMap;
import java.util.Map;

public class ControlFrag extends BaseFragment {
    private View view;
    private TextView textView;
    private Control control;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.control_frg, null);
        textView = (TextView) view.findViewById(R.id.textView1);

        DetailsActivity detailsActivity = (DetailsActivity) getActivity();
        String assetId = detailsActivity.mPlanId;


        // control survives view recreation while the fragment instance lives, so the request is
        // not repeated.
        if (control == null) {
            Map<String, String> map = new HashMap<>();
            map.put("assetsId", assetId);
            getResultData(URLHelper.INTRODUC, map);
        } else {
            textView.setText("" + control.getSafeControl());

        }

        return view;
    }


    @Override

    protected void initResultData(Result result) {
        // Any other status leaves the text as it was.
        if (result.status == 1) {

            // Null data shows the placeholder text, and otherwise the parsed Control is kept for
            // the next view.
            if (result.data == null) {
                textView.setText("暂无介绍");

            } else {

                control = JSON.parseObject(result.data, Control.class);

                textView.setText("" + control.getSafeControl());

            }
        }
    }

}
