/*
 * Shows an asset's introduction text in one TextView, fetched from INTRODUC with the asset id read
 * from the host's mPlanId. The request is sent only once the host activity exists, and only when
 * that id is not null and no Control is cached yet. The reply arrives in initResultData, which
 * caches the parsed Control and shows its introduction.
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

public class IntroductionFrag extends BaseFragment {

    private View view;
    private TextView textView;
    private Control control;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.introduction_frg, null);
        textView = (TextView) view.findViewById(R.id.textView1);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a DetailsActivity for this cast, and a null mPlanId sends no request
        // and leaves the text unchanged.
        DetailsActivity detailsActivity= (DetailsActivity) getActivity();
        String assetId=detailsActivity.mPlanId;
        if (assetId!=null){
            // A cached Control from an earlier reply is shown without a new request.
            if (control==null){
                Map<String,String> map=new HashMap<>();
                map.put("assetsId",assetId);
                getResultData(URLHelper.INTRODUC,map);
            }else {
                textView.setText(""+control.getProIntroduce());

            }

        }

    }

    @Override

    protected void initResultData(Result result) {
        // Any other status leaves the text as it was.
        if (result.status == 1) {

            // Null data shows the placeholder text, and otherwise the parsed Control is kept for
            // when the view is rebuilt.
            if (result.data==null){
                textView.setText("暂无介绍");

            }else {

                control= JSON.parseObject(result.data, Control.class);

                textView.setText(""+control.getProIntroduce());

            }
        }
    }
}
